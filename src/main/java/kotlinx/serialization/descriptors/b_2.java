package kotlinx.serialization.descriptors;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Not a kotlinx class: the app's navigate lambda of app.ui.ScreenContent, which R8 merged under this
 * name. Pushes a screen onto the back stack.
 */
public final class b_2 implements Function1 {
    public final int kind;
    public final SnapshotStateList screens;

    public b_2(int kind, SnapshotStateList screens) {
        this.kind = kind;
        this.screens = screens;
    }

    @Override
    public final Object invoke(Object screen) {
        this.screens.add(screen);
        return Unit.INSTANCE;
    }
}
