package app.cleanup;

import androidx.compose.runtime.Composer;

import app.compose.ChangedFlags;
import app.onboarding.OnboardingScreensKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ApplyFontStep implements Function2 {
    public final OnboardingScreensKt $status;
    public final int $$changed;

    public ApplyFontStep(OnboardingScreensKt onboardingScreensKt, int i) {
        this.$status = onboardingScreensKt;
        this.$$changed = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Runs ShowStatusMessage again with the captured status; the second invoke argument is
        // ignored.
        KodiSetupScreen.ShowStatusMessage(this.$status, composer, ChangedFlags.update(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
