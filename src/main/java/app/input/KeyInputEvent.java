package app.input;

import android.view.KeyEvent;

/**
 * A Compose key event: the platform KeyEvent it wraps, handed to KeyCallbackNode's callbacks. Equality,
 * hashing and text follow the wrapped event.
 */
public final class KeyInputEvent {
    public final KeyEvent nativeKeyEvent;

    public KeyInputEvent(KeyEvent nativeKeyEvent) {
        this.nativeKeyEvent = nativeKeyEvent;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof KeyInputEvent && nativeKeyEvent.equals(((KeyInputEvent) o).nativeKeyEvent);
    }

    @Override
    public final int hashCode() {
        return nativeKeyEvent.hashCode();
    }

    @Override
    public final String toString() {
        return "KeyEvent(nativeKeyEvent=" + nativeKeyEvent + ')';
    }
}
