package d;

import D.A_2;
import D.Y_2;

public abstract class h_2 {
    public static final A_2 a;

    static {
        // Differs from g_2 only in its key, b_2.h; the factory is the same Y_2.i.
        b_2 key = b_2.h;
        Y_2 factory = Y_2.i;
        a = new A_2(factory, key);
    }
}
