package app.input;

import androidx.compose.ui.Modifier;

import android.view.KeyEvent;

import kotlin.jvm.functions.Function1;

public final class KeyCallbackNode extends Modifier.Node implements KeyInputNode {
    public Function1 q;
    public Function1 r;

    @Override
    public final boolean l(KeyEvent event) {
        // With no callback set this returns false; otherwise the event is wrapped in KeyInputEvent and the
        // callback's Boolean unboxed.
        Function1 r = this.r;
        return r != null ? ((Boolean) r.invoke(new KeyInputEvent(event))).booleanValue() : false;
    }

    @Override
    public final boolean n(KeyEvent event) {
        // Same as l, but uses callback q instead of r.
        Function1 q = this.q;
        return q != null ? ((Boolean) q.invoke(new KeyInputEvent(event))).booleanValue() : false;
    }
}
