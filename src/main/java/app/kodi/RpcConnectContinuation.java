package app.kodi;

import com.obteren.kodikeeper.client.KodiJsonRpcClient;

public final class RpcConnectContinuation extends H1.c_2
{
    public final KodiJsonRpcClient client;
    public RpcConnectContinuation(KodiJsonRpcClient client, H1.c_2 d)
    {
        super(d);
        this.client = client;
    }
    public Object result;
    public int label;
    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        label = label | Integer.MIN_VALUE;
        // Setting the sign bit marks a resume, so ping continues from this frame instead of
        // starting over.
        Object res = client.ping(null, this);
        if(res != G1.a_2.COROUTINE_SUSPENDED)
        {
            // A finished value is wrapped as a Result; the suspend marker passes through
            // unchanged.
            res = new B1.n_2(res);
        }
        return res;
    }
}
