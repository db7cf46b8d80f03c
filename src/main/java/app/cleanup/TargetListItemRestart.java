package app.cleanup;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obteren.kodikeeper.data.KodiTarget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TargetListItemRestart implements Function2 {
    public final Function0 $onUpdate;
    public final Function0 $onAction;
    public final KodiTarget $target;
    public final int $$changed;

    public TargetListItemRestart(KodiTarget kodiTarget, Function0 onUpdate, Function0 onAction, int i) {
        this.$target = kodiTarget;
        this.$onUpdate = onUpdate;
        this.$onAction = onAction;
        this.$$changed = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Runs TargetRow again with the target and both callbacks captured at construction; the
        // second invoke argument is ignored.
        TargetComposablesKt.TargetListItem(this.$target, this.$onUpdate, this.$onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
