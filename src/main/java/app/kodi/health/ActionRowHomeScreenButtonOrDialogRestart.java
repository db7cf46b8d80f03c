/*
 * Re-runs one of four composables, ActionRow, HomeScreen, LabeledButton or EditDialog, with
 * arguments captured at construction. Each constructor fixes variant and stores its arguments in
 * callback and the untyped first to fourth slots; invoke then casts those slots back to the types
 * the chosen composable takes. Slot meanings differ per variant, so a constructor and its switch
 * case must be changed together. The force argument is never read.
 */
package app.kodi.health;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

import app.components.CommonComponents;
import app.components.ComponentStyle;
import app.onboarding.HomeDialogs;
import app.onboarding.OnboardingScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionRowHomeScreenButtonOrDialogRestart implements Function2 {
    // Selects which composable this callback renders; set by the constructor used.
    public final int variant;
    public final Function0 callback;
    /**
     * Untyped slots whose content depends on variant; the matching constructor shows what each
     * holds.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Change flags from the original call; invoke sets their low bit before passing them through
     * updateChangedFlags.
     */
    public final int changed;

    /**
     * Variant 3, EditDialog: callback comes first, then an action, a Function1 handler, a modifier
     * and a style. The switch reaches it only through its default branch, which also takes any
     * unnamed value.
     */
    public ActionRowHomeScreenButtonOrDialogRestart(Function0 callback, Function0 first, Function1 second, Modifier third, ComponentStyle fourth, int changed) {
        this.variant = 3;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // ActionRow takes callback after the focus requester, matching its constructor's
                // parameter order.
                OnboardingScreens.ActionRow((String) this.first, (String) this.second, (String) this.third, (FocusRequester) this.fourth, this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                // HomeScreen takes an extra trailing 0 after the flags, which the other cases here
                // do not pass.
                OnboardingScreens.HomeScreen((Modifier) this.first, (HomeViewModel) this.second, this.callback, (Function1) this.third, (Function0) this.fourth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                CommonComponents.LabeledButton((String) this.first, this.callback, (Function0) this.second, (Modifier) this.third, (ComponentStyle) this.fourth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                HomeDialogs.EditDialog(this.callback, (Function0) this.first, (Function1) this.second, (Modifier) this.third, (ComponentStyle) this.fourth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Variant 1, HomeScreen: a modifier, the view model, callback, a Function1 and a second
     * action.
     */
    public ActionRowHomeScreenButtonOrDialogRestart(Modifier first, HomeViewModel second, Function0 callback, Function1 third, Function0 fourth, int changed) {
        this.variant = 1;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
    }

    /**
     * Variant 2, LabeledButton: a label string, callback, a second action, a modifier and a style.
     */
    public ActionRowHomeScreenButtonOrDialogRestart(String first, Function0 callback, Function0 second, Modifier third, ComponentStyle fourth, int changed) {
        this.variant = 2;
        this.first = first;
        this.callback = callback;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
    }

    /**
     * Variant 0, ActionRow: three strings and a focus requester, with callback passed last.
     */
    public ActionRowHomeScreenButtonOrDialogRestart(String first, String second, String third, FocusRequester fourth, Function0 callback, int changed) {
        this.variant = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.callback = callback;
        this.changed = changed;
    }
}
