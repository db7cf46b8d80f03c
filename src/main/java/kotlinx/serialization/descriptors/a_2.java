package kotlinx.serialization.descriptors;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Not a kotlinx class: the app's back lambda of app.ui.ScreenContent, which R8 merged under this
 * name. Pops the top screen while more than the first one is on the back stack.
 */
public final class a_2 implements Function0 {
    public final int kind;
    public final SnapshotStateList screens;

    public a_2(int kind, SnapshotStateList screens) {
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
