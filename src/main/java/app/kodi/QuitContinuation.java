/*
 * Resumes a suspended quit call. Each resumption saves the delivered result, flags label and
 * re-enters quit with this object, then returns either the suspension marker or a result wrapped
 * by Results.boxResult.
 */
package app.kodi;

import com.obteren.kodikeeper.client.KodiJsonRpcClient;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QuitContinuation extends ContinuationImpl
{
    public final KodiJsonRpcClient client;
    public QuitContinuation(KodiJsonRpcClient client, ContinuationImpl completion)
    {
        super(completion);
        this.client = client;
    }
    public Object result;
    public int label;
    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        label = label | Integer.MIN_VALUE;
        Object res = client.quit(null, this);
        // Only a completed value is boxed; COROUTINE_SUSPENDED must reach the caller unchanged.
        if(res != CoroutineSingletons.COROUTINE_SUSPENDED)
        {
            res = Results.boxResult(res);
        }
        return res;
    }
}
