/*
 * One-argument callback that casts its argument to a target. With kind 0 it passes the target and
 * the app to App.openTargetInfoCallback; with any other kind it uses App.openTargetInfo. It
 * returns that call's result, and an argument of any other type fails the cast.
 */
package app.ui;

import com.obteren.kodikeeper.App;
import com.obteren.kodikeeper.data.KodiTarget;

public final class OpenTargetInfoAction implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final App app;

    public OpenTargetInfoAction(App app, int kind) {
        this.kind = kind;
        this.app = app;
    }

    @Override
    public final Object invoke(Object target) {
        switch (this.kind) {
            case 0:
                return App.openTargetInfoCallback(this.app, (KodiTarget) target);
            default:
                return App.openTargetInfo(this.app, (KodiTarget) target);
        }
    }
}
