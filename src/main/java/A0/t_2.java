package A0;

import androidx.compose.ui.input.key.Key_androidKt;

/**
 * R8 outline: the shared body of five consecutive {@code Key(nativeKeyCode)} calls whose results
 * are not kept (app.input.a_2's key table). There is no library API under this name.
 */
public final class t_2 {
    private t_2() {
    }

    public static void I(int a, int b, int c, int d, int e) {
        Key_androidKt.Key(a);
        Key_androidKt.Key(b);
        Key_androidKt.Key(c);
        Key_androidKt.Key(d);
        Key_androidKt.Key(e);
    }
}
