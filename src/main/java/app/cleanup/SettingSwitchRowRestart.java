/*
 * Restart callback that holds every argument of one KodiSetupScreen.SettingSwitchRow call and,
 * when invoked with a Composer, calls SettingSwitchRow again with those same values; its second
 * argument is ignored.
 */
package app.cleanup;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingSwitchRowRestart implements Function2 {
    public final boolean checked;
    public final String description;
    public final String title;
    public final Modifier modifier;
    public final Function1 onCheckedChange;
    public final FocusRequester focusRequester;
    /**
     * Flag masks captured from the original call and replayed on each restart.
     */
    public final int changed;
    public final int defaults;

    public SettingSwitchRowRestart(String title, String description, boolean checked, Function1 onCheckedChange, Modifier modifier, FocusRequester focusRequester, int changed, int defaults) {
        this.title = title;
        this.description = description;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Arguments reach SettingSwitchRow in its own order, which differs from the field order.
     */
    public final Object invoke(Object composerArg, Object unused) {
        Composer composer = (Composer) composerArg;
        // The low bit is set in changed before updateChangedFlags rewrites it; for changed 6 the
        // value passed in is 7.
        KodiSetupScreen.SettingSwitchRow(this.title, this.description, this.checked, this.onCheckedChange, this.modifier, this.focusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
