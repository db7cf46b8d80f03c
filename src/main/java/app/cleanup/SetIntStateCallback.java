package app.cleanup;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetIntStateCallback implements Function1 {
    public final int classId;
    public final MutableIntState $ctx;

    public SetIntStateCallback(MutableIntState intState, int i) {
        this.classId = i;
        this.$ctx = intState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches are identical; classId does not affect the write.
        switch (this.classId) {
            case 0:
                // The argument must be an Integer: another type throws ClassCastException and null
                // throws NullPointerException.
                this.$ctx.setIntValue(((Integer) obj).intValue());
                return Unit.INSTANCE;
            default:
                this.$ctx.setIntValue(((Integer) obj).intValue());
                return Unit.INSTANCE;
        }
    }
}
