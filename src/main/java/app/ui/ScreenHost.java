package app.ui;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Crossfade content of ScreenContent: renders one back-stack entry through ScreenRouter with the
 * remembered back and navigate lambdas.
 */
public final class ScreenHost implements Function3 {
    public final Function0 back;
    public final int kind;
    public final Function1 navigate;

    public ScreenHost(Function0 back, int kind, Function1 navigate) {
        this.back = back;
        this.kind = kind;
        this.navigate = navigate;
    }

    @Override
    public final Object invoke(Object screen, Object composer, Object changed) {
        // Only the screen's change bits (the first parameter's) are handed on.
        ScreenRouterKt.ScreenRouter((Screen) screen, this.back, this.navigate, (Composer) composer, ((Integer) changed) & 14);
        return Unit.INSTANCE;
    }
}
