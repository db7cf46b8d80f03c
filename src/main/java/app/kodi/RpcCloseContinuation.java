package app.kodi;

import com.obteren.kodikeeper.client.KodiJsonRpcClient;

public final class RpcCloseContinuation extends H1.c_2
{
    public final KodiJsonRpcClient client;
    public RpcCloseContinuation(KodiJsonRpcClient client, H1.c_2 d)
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
        // Setting the sign bit marks a resume, so quit continues from this frame instead of
        // starting over.
        label = label | Integer.MIN_VALUE;
        Object res = client.quit(null, this);
        if(res != G1.a_2.COROUTINE_SUSPENDED)
        {
            // A finished value is wrapped as a Result; the suspend marker passes through
            // unchanged.
            res = new B1.n_2(res);
        }
        return res;
    }
}
