package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackAction implements Function0 {
    public final int kind;
    public final Function0 back;

    public BackAction(int kind, Function0 back) {
        this.kind = kind;
        this.back = back;
    }

    @Override
    public final Object invoke() {
        // Both kinds just run the back action and return the unit value.
        switch (this.kind) {
            case 0:
                this.back.invoke();
                return Unit.INSTANCE;
            default:
                this.back.invoke();
                return Unit.INSTANCE;
        }
    }
}
