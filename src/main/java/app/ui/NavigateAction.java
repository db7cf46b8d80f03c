/*
 * No-argument callback that pushes a screen through the navigate function and returns Unit. Kind 1
 * opens the overview screen, while kind 0 and every other value open a TargetScreen built with
 * null.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigateAction implements Function0 {
    public final int kind;
    public final Function1 navigate;

    public NavigateAction(int kind, Function1 navigate) {
        this.kind = kind;
        this.navigate = navigate;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.navigate.invoke(new TargetScreen(null));
                return Unit.INSTANCE;
            case 1:
                this.navigate.invoke(OverviewScreen.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.navigate.invoke(new TargetScreen(null));
                return Unit.INSTANCE;
        }
    }
}
