package s0;

import l0.n0_2;

public final class d_2 extends P.n_2 implements n0_2 {
    @Override
    public final void B(i_2 receiver){}

    @Override
    public final boolean H(){
        return false;
    }

    @Override
    public final boolean K(){
        return false;
    }
}
