package app.kodi;

import com.obteren.kodikeeper.client.KodiJsonRpcClient;

public final class RpcPollContinuation extends H1.c_2 {

    public final KodiJsonRpcClient client;

    public RpcPollContinuation(KodiJsonRpcClient client, H1.c_2 d) {
        super(d);
        this.client = client;
    }

    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resume, so getInfoBooleans continues from this frame
        // instead of starting over.
        label |= Integer.MIN_VALUE;

        Object res = client.getInfoBooleans(null, null, 0L, this);
        if (res != G1.a_2.COROUTINE_SUSPENDED) {
            //Wrap result into Result
            res = new B1.n_2(res);
        }
        return res;
    }
}
