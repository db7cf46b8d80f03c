package s0;

import l0.n0_2;

/**
 * B passes the receiver to r, so r must be set before B runs.
 */
public final class c_2 extends P.n_2 implements n0_2
{
    public boolean q;
    public O1.c_2 r;

    @Override
    public final void B (i_2 receiver)
    {
        r.invoke(receiver);
    }

    @Override
    public final boolean H ()
    {
        return false;
    }

    @Override
    public final boolean K ()
    {
        return q;
    }
}
