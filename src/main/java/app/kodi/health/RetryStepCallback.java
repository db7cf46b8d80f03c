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
public final class RetryStepCallback implements Function2 {
    public final int step;
    public final Function1 onStepChange;
    public final Function0 onFinish;
    public final FocusRequester focusRequester;
    public final Modifier modifier;
    public final int changed;

    public RetryStepCallback(int step, Function1 onStepChange, Function0 onFinish, FocusRequester focusRequester, Modifier modifier, int changed) {
        this.step = step;
        this.onStepChange = onStepChange;
        this.onFinish = onFinish;
        this.focusRequester = focusRequester;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // changed always gets its lowest bit set before being passed on.
        OnboardingScreens.FirstRunGuide(this.step, this.onStepChange, this.onFinish, this.focusRequester, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
