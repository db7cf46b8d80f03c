package app.cleanup;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowStatusMessageRestart implements Function2 {
    public final StatusMessageState $status;
    public final int $$changed;

    public ShowStatusMessageRestart(StatusMessageState onboardingScreensKt, int i) {
        this.$status = onboardingScreensKt;
        this.$$changed = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Runs ShowStatusMessage again with the captured status; the second invoke argument is
        // ignored.
        KodiSetupScreen.ShowStatusMessage(this.$status, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
