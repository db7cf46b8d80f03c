/*
 * Holds the arguments of one FirstRunGuide call in final fields so the composable can be called
 * again with them: the constructor stores them, and invoke forwards them in the same order to
 * OnboardingScreens.FirstRunGuide together with the composer it is handed.
 */
package app.kodi.health;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

import app.onboarding.OnboardingScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-renders FirstRunGuide with the captured step, callbacks, focus requester and modifier.
 */
public final class FirstRunGuideRestart implements Function2 {
    public final int step;
    public final Function1 onStepChange;
    public final Function0 onFinish;
    public final FocusRequester nextFocusRequester;
    public final Modifier modifier;
    /**
     * The change flags from the original call; invoke passes them through updateChangedFlags and
     * never forwards them raw.
     */
    public final int changed;

    public FirstRunGuideRestart(int step, Function1 onStepChange, Function0 onFinish, FocusRequester nextFocusRequester, Modifier modifier, int changed) {
        this.step = step;
        this.onStepChange = onStepChange;
        this.onFinish = onFinish;
        this.nextFocusRequester = nextFocusRequester;
        this.modifier = modifier;
        this.changed = changed;
    }

    /**
     * The second argument is never read, and the first must be a Composer or the cast throws a
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object composer, Object force) {
        // changed always gets its lowest bit set before being passed on.
        OnboardingScreens.FirstRunGuide(this.step, this.onStepChange, this.onFinish, this.nextFocusRequester, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
