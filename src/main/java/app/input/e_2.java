package app.input;

import P.n_2;

import android.view.KeyEvent;

public final class e_2 extends n_2 implements d_2 {
    public O1.c_2 q;
    public O1.c_2 r;

    @Override
    public final boolean l(KeyEvent event) {
        // With no callback set this returns false; otherwise the event is wrapped in b_2 and the
        // callback's Boolean unboxed.
        O1.c_2 r = this.r;
        return r != null ? ((Boolean) r.invoke(new b_2(event))).booleanValue() : false;
    }

    @Override
    public final boolean n(KeyEvent event) {
        // Same as l, but uses callback q instead of r.
        O1.c_2 q = this.q;
        return q != null ? ((Boolean) q.invoke(new b_2(event))).booleanValue() : false;
    }
}
