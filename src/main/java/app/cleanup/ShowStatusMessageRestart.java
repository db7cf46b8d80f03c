/*
 * Reruns ShowStatusMessage with the status and change flags captured from its first call, so that
 * call can be recomposed on its own.
 */
package app.cleanup;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowStatusMessageRestart implements Function2 {
    public final StatusMessageState status;
    public final int changed;

    public ShowStatusMessageRestart(StatusMessageState status, int changed) {
        this.status = status;
        this.changed = changed;
    }

    /**
     * Bit 1 is set in changed before updateChangedFlags recomputes the flags passed on to
     * ShowStatusMessage.
     */
    public final Object invoke(Object composerArg, Object unused) {
        Composer composer = (Composer) composerArg;
        // Runs ShowStatusMessage again with the captured status; the second invoke argument is
        // ignored.
        KodiSetupScreen.ShowStatusMessage(this.status, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
