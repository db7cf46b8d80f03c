package app.ui;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The back lambda of ScreenContent, made with kind 1. Pops the top screen while more than the
 * first one is on the back stack.
 */
public final class BackStackPop implements Function0 {
    public final int kind;
    public final SnapshotStateList screens;

    public BackStackPop(int kind, SnapshotStateList screens) {
        this.kind = kind;
        this.screens = screens;
    }

    @Override
    public final Object invoke() {
        if (this.screens.size() > 1) {
            this.screens.remove(this.screens.size() - 1);
        }
        return Unit.INSTANCE;
    }
}
