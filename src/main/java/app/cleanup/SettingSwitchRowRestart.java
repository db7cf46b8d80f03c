package app.cleanup;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda for SettingSwitchRow: it keeps every argument of the first call so the row
 * can be run again alone.
 */
public final class SettingSwitchRowRestart implements Function2 {
    public final boolean $enabled;
    public final String $subtitle;
    public final String $title;
    public final Modifier $modifier;
    public final Function1 $onCheckedChange;
    public final FocusRequester $onClick;
    public final int $$changed;
    public final int $$default;

    public SettingSwitchRowRestart(String str, String str2, boolean z, Function1 onCheckedChange, Modifier modifier, FocusRequester onClick, int i, int i2) {
        this.$title = str;
        this.$subtitle = str2;
        this.$enabled = z;
        this.$onCheckedChange = onCheckedChange;
        this.$modifier = modifier;
        this.$onClick = onClick;
        this.$$changed = i;
        this.$$default = i2;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Only the changed flags are recomputed; the second invoke argument is ignored.
        KodiSetupScreen.SettingSwitchRow(this.$title, this.$subtitle, this.$enabled, this.$onCheckedChange, this.$modifier, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
