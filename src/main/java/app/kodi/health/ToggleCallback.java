package app.kodi.health;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.onboarding.OnboardingScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-renders GlobalWatchdogRow with the captured state and change handler.
 */
public final class ToggleCallback implements Function2 {
    public final boolean checked;
    public final Function1 onCheckedChange;
    public final int changed;

    public ToggleCallback(boolean checked, Function1 onCheckedChange, int changed) {
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The second argument is unused. changed always gets its lowest bit set.
        OnboardingScreens.GlobalWatchdogRow(this.checked, this.onCheckedChange, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
