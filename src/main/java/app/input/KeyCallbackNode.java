package app.input;

import androidx.compose.ui.Modifier;

import android.view.KeyEvent;

import kotlin.jvm.functions.Function1;

public final class KeyCallbackNode extends Modifier.Node implements KeyInputNode {
    public Function1 onPreEvent;
    public Function1 onEvent;

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // With no callback set this returns false; otherwise the event is wrapped in KeyInputEvent and the
        // callback's Boolean unboxed.
        Function1 onEvent = this.onEvent;
        return onEvent != null ? ((Boolean) onEvent.invoke(new KeyInputEvent(event))).booleanValue() : false;
    }

    @Override
    public final boolean onPreKeyEvent(KeyEvent event) {
        // Same as onKeyEvent, but uses callback onPreEvent instead of onEvent.
        Function1 onPreEvent = this.onPreEvent;
        return onPreEvent != null ? ((Boolean) onPreEvent.invoke(new KeyInputEvent(event))).booleanValue() : false;
    }
}
