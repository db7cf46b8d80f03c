/*
 * A one-argument callback that unboxes an Integer and writes it into intState, returning Unit; a
 * null argument fails on unboxing and a non-Integer one on the cast.
 */
package app.cleanup;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetIntStateCallback implements Function1 {
    public final int variant;
    public final MutableIntState intState;

    /**
     * Constructor order is intState then variant, the reverse of the field order.
     */
    public SetIntStateCallback(MutableIntState intState, int variant) {
        this.variant = variant;
        this.intState = intState;
    }

    @Override
    public final Object invoke(Object value) {
        // Both branches are identical; variant does not affect the write.
        switch (this.variant) {
            case 0:
                this.intState.setIntValue(((Integer) value).intValue());
                return Unit.INSTANCE;
            default:
                this.intState.setIntValue(((Integer) value).intValue());
                return Unit.INSTANCE;
        }
    }
}
