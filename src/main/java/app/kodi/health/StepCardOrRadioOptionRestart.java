package app.kodi.health;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

import app.cleanup.KodiSetupScreen;
import app.components.CommonComponents;
import app.onboarding.OnboardingScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Serves two composables. The constructor picks variant, and variant decides whether payload holds
 * a String or a Function0.
 */
public final class StepCardOrRadioOptionRestart implements Function2 {
    // Selects which composable this callback renders; set by the constructor used.
    public final int variant;
    public final String label;
    public final Object payload;
    public final boolean active;
    public final Modifier modifier;
    public final int changed;

    /**
     * Variant 0, StepCard: label is the step number and payload the step name.
     */
    public StepCardOrRadioOptionRestart(String label, String payload, boolean active, Modifier modifier, int changed) {
        this.variant = 0;
        this.label = label;
        this.payload = payload;
        this.active = active;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        // The payload cast depends on the variant. Adding a variant without a case here sends it
        // to RadioOption.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // changed always gets its lowest bit set here.
                OnboardingScreens.StepCard(this.label, (String) this.payload, this.active, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                KodiSetupScreen.RadioOption(this.label, this.active, (Function0) this.payload, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Variant 1, RadioOption: payload is the click action.
     */
    public StepCardOrRadioOptionRestart(String label, boolean active, Function0 payload, Modifier modifier, int changed) {
        this.variant = 1;
        this.label = label;
        this.active = active;
        this.payload = payload;
        this.modifier = modifier;
        this.changed = changed;
    }
}
