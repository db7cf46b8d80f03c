package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChainedAction implements Function0 {
    public final int kind;
    public final Function0 inner;

    public ChainedAction(int i, Function0 inner) {
        this.kind = i;
        this.inner = inner;
    }

    @Override
    public final Object invoke() {
        // Both kinds just run the inner action and return the unit value.
        switch (this.kind) {
            case 0:
                this.inner.invoke();
                return Unit.INSTANCE;
            default:
                this.inner.invoke();
                return Unit.INSTANCE;
        }
    }
}
