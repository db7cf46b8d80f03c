/*
 * Keeps the arguments of one TargetListItem call. Invoking it with a Composer runs TargetListItem
 * again with the same target, callbacks and flags.
 */
package app.cleanup;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obteren.kodikeeper.data.KodiTarget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TargetListItemRestart implements Function2 {
    public final Function0 onSelect;
    public final Function0 onFocused;
    public final KodiTarget target;
    public final int changed;

    public TargetListItemRestart(KodiTarget target, Function0 onSelect, Function0 onFocused, int changed) {
        this.target = target;
        this.onSelect = onSelect;
        this.onFocused = onFocused;
        this.changed = changed;
    }

    /**
     * The cast throws if the first argument is not a Composer. The changed field is never
     * modified, so every invoke passes the same flags, with the lowest bit set, through
     * updateChangedFlags.
     */
    public final Object invoke(Object composerArg, Object unused) {
        Composer composer = (Composer) composerArg;
        // Runs TargetRow again with the target and both callbacks captured at construction; the
        // second invoke argument is ignored.
        TargetComposablesKt.TargetListItem(this.target, this.onSelect, this.onFocused, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
