/*
 * Holds the arguments of one StepBadge call in final fields so that invoke can call
 * OnboardingScreens.StepBadge again with the same values. The first invoke argument must be a
 * Composer, and the second is ignored.
 */
package app.kodi.health;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.onboarding.OnboardingScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-renders StepBadge with the captured label and flags.
 */
public final class StepBadgeRestart implements Function2 {
    public final String label;
    public final boolean small;
    public final boolean active;
    public final int changed;
    public final int defaults;

    public StepBadgeRestart(String label, boolean small, boolean active, int changed, int defaults) {
        this.label = label;
        this.small = small;
        this.active = active;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        // Only changed gets its lowest bit set. defaults passes through unchanged.
        OnboardingScreens.StepBadge(this.label, this.small, this.active, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        // invoke returns Unit.INSTANCE, the Kotlin Unit value, as its Function2 result, whatever
        // StepBadge did.
        return Unit.INSTANCE;
    }
}
