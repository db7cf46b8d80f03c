package d;

import D.A_2;
import D.Y_2;

public abstract class g_2 {
    public static final A_2 a;

    static {
        // Built once when the class loads, from key b_2.g and factory Y_2.i.
        b_2 key = b_2.g;
        Y_2 factory = Y_2.i;
        a = new A_2(factory, key);
    }
}
