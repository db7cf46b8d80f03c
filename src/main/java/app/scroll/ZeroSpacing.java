package app.scroll;

import P.p_2;

public final class ZeroSpacing implements p_2 {
    /**
     * Shared singleton instance.
     */
    public static final ZeroSpacing INSTANCE = new ZeroSpacing();

    @Override
    public final Object w(Object obj, O1.e_2 operation) {
        return operation.invoke(obj, this);
    }

    @Override
    public final F1.g_2 k(F1.h_2 key) {
        return d0.c_2.y(this, key);
    }

    @Override
    public final F1.h_2 getKey() {
        return P.b_2.p;
    }

    @Override
    public final F1.i_2 u(F1.i_2 context) {
        return d0.c_2.J(this, context);
    }

    @Override
    public final float p() {
        // Always reports zero. The other members delegate to shared helpers.
        return 0.0f;
    }

    @Override
    public final F1.i_2 y(F1.h_2 key) {
        return d0.c_2.G(this, key);
    }
}
