package app.input;

import androidx.compose.ui.input.key.Key_androidKt;

/**
 * Makes five keys with {@code Key(nativeKeyCode)} and keeps none of them (KeyCode's key table).
 */
public final class KeyBatch {
    private KeyBatch() {
    }

    public static void create(int first, int second, int third, int fourth, int fifth) {
        Key_androidKt.Key(first);
        Key_androidKt.Key(second);
        Key_androidKt.Key(third);
        Key_androidKt.Key(fourth);
        Key_androidKt.Key(fifth);
    }
}
