/*
 * Captures a step number and the original change flags so invoke can call
 * OnboardingScreens.StepIndicator again on the given Composer, with the flags' low bit set first;
 * the second argument is ignored.
 */
package app.kodi.health;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.onboarding.OnboardingScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StepIndicatorRestart implements Function2 {
    public final int step;
    public final int changed;

    public StepIndicatorRestart(int step, int changed) {
        this.step = step;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        OnboardingScreens.StepIndicator(this.step, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
