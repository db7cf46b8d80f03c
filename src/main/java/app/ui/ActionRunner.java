package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionRunner implements Function0 {
    public final int kind;
    public final Function1 block;

    public ActionRunner(int i, Function1 block) {
        this.kind = i;
        this.block = block;
    }

    @Override
    public final Object invoke() {
        // Kind 1 pushes the overview screen. Kind 0 and any other kind push a TargetScreen with no
        // target.
        switch (this.kind) {
            case 0:
                // A fresh TargetScreen is built on every call.
                TargetScreen targetScreen = new TargetScreen(null);
                this.block.invoke(targetScreen);
                return Unit.INSTANCE;
            case 1:
                this.block.invoke(OverviewScreen.INSTANCE);
                return Unit.INSTANCE;
            default:
                TargetScreen targetScreen2 = new TargetScreen(null);
                this.block.invoke(targetScreen2);
                return Unit.INSTANCE;
        }
    }
}
