package app.input;

import android.view.KeyEvent;

/**
 * A Compose key event: the platform KeyEvent it wraps, handed to e_2's callbacks. Equality,
 * hashing and text follow the wrapped event.
 */
public final class b_2 {
    public final KeyEvent a;

    public b_2(KeyEvent nativeKeyEvent) {
        a = nativeKeyEvent;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof b_2 && a.equals(((b_2) o).a);
    }

    @Override
    public final int hashCode() {
        return a.hashCode();
    }

    @Override
    public final String toString() {
        return "KeyEvent(nativeKeyEvent=" + a + ')';
    }
}
