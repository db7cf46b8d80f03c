/*
 * Re-runs either OnboardingScreens.PermissionsPanel or KodiSetupScreen.ShowVersionOptions with
 * arguments captured at construction, chosen by variant. Both composables take a focus requester
 * and an action, so those get typed fields; the rest go into untyped slots whose meaning depends
 * on the constructor used, and invoke casts them back. The force argument is never read.
 */
package app.kodi.health;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

import app.cleanup.KodiSetupScreen;
import app.components.CommonComponents;
import app.onboarding.OnboardingScreens;
import app.setup.PermissionStatus;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PermissionsPanelOrVersionOptionsRestart implements Function2 {
    // Selects which composable this callback renders; set by the constructor used.
    public final int variant;
    /**
     * Untyped slots; variant 0 keeps a status, a nullable Integer and one action here, variant 1
     * two strings, an options list and a modifier.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Typed as Function so it can hold the Function0 action of variant 0 or the Function1 value
     * handler of variant 1.
     */
    public final Function handler;
    public final Object fourth;
    public final FocusRequester focusRequester;
    public final Function0 onAction;
    /**
     * Change flags from the original call; invoke sets their low bit before updateChangedFlags.
     */
    public final int changed;

    /**
     * Variant 1, ShowVersionOptions: two strings, an options list, and a Function1 handler for the
     * chosen value.
     */
    public PermissionsPanelOrVersionOptionsRestart(String first, String second, List third, Function1 handler, Modifier fourth, FocusRequester focusRequester, Function0 onAction, int changed) {
        this.variant = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.handler = handler;
        this.fourth = fourth;
        this.focusRequester = focusRequester;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object force) {
        // Casts match only the layout its constructor stored. A new variant with no case falls
        // through to ShowVersionOptions.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // PermissionsPanel takes the focus requester and onAction before the three stored
                // actions, in the order third, handler, fourth.
                OnboardingScreens.PermissionsPanel((PermissionStatus) this.first, (Integer) this.second, this.focusRequester, this.onAction, (Function0) this.third, (Function0) this.handler, (Function0) this.fourth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                // ShowVersionOptions takes one more trailing 0 argument after the flags.
                KodiSetupScreen.ShowVersionOptions((String) this.first, (String) this.second, (List) this.third, (Function1) this.handler, (Modifier) this.fourth, this.focusRequester, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Variant 0, PermissionsPanel: a status, a nullable Integer, and three extra actions stored in
     * third, handler and fourth.
     */
    public PermissionsPanelOrVersionOptionsRestart(PermissionStatus first, Integer second, FocusRequester focusRequester, Function0 onAction, Function0 third, Function0 handler, Function0 fourth, int changed) {
        this.variant = 0;
        this.first = first;
        this.second = second;
        this.focusRequester = focusRequester;
        this.onAction = onAction;
        this.third = third;
        this.handler = handler;
        this.fourth = fourth;
        this.changed = changed;
    }
}
