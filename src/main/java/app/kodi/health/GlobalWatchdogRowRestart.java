/*
 * Captures the watchdog switch value, its toggle handler and the original change flags; invoke
 * calls OnboardingScreens.GlobalWatchdogRow with them on the given Composer and ignores its second
 * argument.
 */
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
public final class GlobalWatchdogRowRestart implements Function2 {
    public final boolean enabled;
    public final Function1 onToggle;
    public final int changed;

    public GlobalWatchdogRowRestart(boolean enabled, Function1 onToggle, int changed) {
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        // The low bit is set on the stored flags before updateChangedFlags adjusts them.
        OnboardingScreens.GlobalWatchdogRow(this.enabled, this.onToggle, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
