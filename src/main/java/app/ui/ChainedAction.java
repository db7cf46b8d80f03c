package app.ui;

import B1.F_2;

public final class ChainedAction implements O1.a_2 {
    public final int kind;
    public final O1.a_2 inner;

    public ChainedAction(int i, O1.a_2 inner) {
        this.kind = i;
        this.inner = inner;
    }

    @Override
    public final Object invoke() {
        // Both kinds just run the inner action and return the unit value.
        switch (this.kind) {
            case 0:
                this.inner.invoke();
                return F_2.a;
            default:
                this.inner.invoke();
                return F_2.a;
        }
    }
}
