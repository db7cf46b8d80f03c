package app.kodi.health;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

import app.onboarding.OnboardingScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-renders FirstRunPageContent with the captured page position, enabled flags and actions.
 * Arguments go in constructor order.
 */
public final class FirstRunPageContentRestart implements Function2 {
    public final int pageIndex;
    public final int pageCount;
    public final FirstRunPage page;
    public final boolean primaryEnabled;
    public final boolean secondaryEnabled;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final FocusRequester focusRequester;
    public final Modifier modifier;
    public final int changed;

    public FirstRunPageContentRestart(int pageIndex, int pageCount, FirstRunPage page, boolean primaryEnabled, boolean secondaryEnabled, Function0 onPrimary, Function0 onSecondary, FocusRequester focusRequester, Modifier modifier, int changed) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.page = page;
        this.primaryEnabled = primaryEnabled;
        this.secondaryEnabled = secondaryEnabled;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.focusRequester = focusRequester;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The lowest bit of changed is always set here, even if the caller cleared it.
        OnboardingScreens.FirstRunPageContent(this.pageIndex, this.pageCount, this.page, this.primaryEnabled, this.secondaryEnabled, this.onPrimary, this.onSecondary, this.focusRequester, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
