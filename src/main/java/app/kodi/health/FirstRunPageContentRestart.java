/*
 * Stores the arguments of a FirstRunPageContent call in final fields and replays them, with the
 * composer passed to invoke, when OnboardingScreens.FirstRunPageContent has to be called again;
 * only the change flags are altered on the way.
 */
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
    /**
     * No range check is made on pageIndex or pageCount here; both reach the composable exactly as
     * captured.
     */
    public final int pageIndex;
    public final int pageCount;
    public final FirstRunPage page;
    /**
     * showBack and isLast are taken as given and not derived from pageIndex and pageCount in this
     * class.
     */
    public final boolean showBack;
    public final boolean isLast;
    public final Function0 onBack;
    public final Function0 onNext;
    public final FocusRequester nextFocusRequester;
    public final Modifier modifier;
    public final int changed;

    public FirstRunPageContentRestart(int pageIndex, int pageCount, FirstRunPage page, boolean showBack, boolean isLast, Function0 onBack, Function0 onNext, FocusRequester nextFocusRequester, Modifier modifier, int changed) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.page = page;
        this.showBack = showBack;
        this.isLast = isLast;
        this.onBack = onBack;
        this.onNext = onNext;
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
        // The lowest bit of changed is always set here, even if the caller cleared it.
        OnboardingScreens.FirstRunPageContent(this.pageIndex, this.pageCount, this.page, this.showBack, this.isLast, this.onBack, this.onNext, this.nextFocusRequester, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
