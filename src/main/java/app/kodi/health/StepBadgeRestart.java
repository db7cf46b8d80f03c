package app.kodi.health;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.onboarding.OnboardingScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-renders StepBadge with the captured text and flags.
 */
public final class StepBadgeRestart implements Function2 {
    public final String text;
    public final boolean checked;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public StepBadgeRestart(String text, boolean checked, boolean enabled, int changed, int defaults) {
        this.text = text;
        this.checked = checked;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Only changed gets its lowest bit set. defaults passes through unchanged.
        OnboardingScreens.StepBadge(this.text, this.checked, this.enabled, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
