package d;

import kotlin.jvm.functions.Function0;

/**
 * The {@code { null }} default factories of g_2's and h_2's composition locals: with nothing
 * provided, the local reads null. There is no library API under this name (activity-compose keeps
 * these lambdas private).
 */
public final class b_2 implements Function0<Object> {
    /** Default of g_2.a. */
    public static final b_2 g = new b_2();
    /** Default of h_2.a. */
    public static final b_2 h = new b_2();

    private b_2() {
    }

    @Override
    public Object invoke() {
        return null;
    }
}
