package app.ui;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The navigate lambda of ScreenContent, made with kind 5.
 * Pushes a screen onto the back stack.
 */
public final class BackStackPush implements Function1 {
    public final int kind;
    public final SnapshotStateList screens;

    public BackStackPush(int kind, SnapshotStateList screens) {
        this.kind = kind;
        this.screens = screens;
    }

    @Override
    public final Object invoke(Object screen) {
        this.screens.add(screen);
        return Unit.INSTANCE;
    }
}
