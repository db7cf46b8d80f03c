package app.kodi;

import com.obteren.kodikeeper.client.KodiJsonRpcClient;

public final class RpcRequestContinuation extends H1.c_2
{
    public final KodiJsonRpcClient client;
    public RpcRequestContinuation(KodiJsonRpcClient client, H1.c_2 d)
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
        // Setting the sign bit marks a resume, so callRpc continues from this frame instead of
        // starting over.
        label = label | Integer.MIN_VALUE;
        Object res = client.callRpc(null, null, null, null, null, this);
        if(res != G1.a_2.COROUTINE_SUSPENDED)
        {
            // A finished value is wrapped as a Result; the suspend marker passes through
            // unchanged.
            res = new B1.n_2(res);
        }
        return res;
    }
}
