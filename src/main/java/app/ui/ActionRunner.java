package app.ui;

import B1.F_2;

public final class ActionRunner implements O1.a_2 {
    public final int kind;
    public final O1.c_2 block;

    public ActionRunner(int i, O1.c_2 block) {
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
                return F_2.a;
            case 1:
                this.block.invoke(OverviewScreen.INSTANCE);
                return F_2.a;
            default:
                TargetScreen targetScreen2 = new TargetScreen(null);
                this.block.invoke(targetScreen2);
                return F_2.a;
        }
    }
}
