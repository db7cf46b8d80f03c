/*
 * Resumes a suspended getInfoBooleans call. Each resumption stores the delivered result, marks
 * label and re-enters getInfoBooleans with this object, then hands back either the suspension
 * marker or a boxed result.
 */
package app.kodi;

import com.obteren.kodikeeper.client.KodiJsonRpcClient;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetInfoBooleansContinuation extends ContinuationImpl {

    public final KodiJsonRpcClient client;

    public GetInfoBooleansContinuation(KodiJsonRpcClient client, ContinuationImpl completion) {
        super(completion);
        this.client = client;
    }

    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set here; the lower bits of label stay unchanged.
        label |= Integer.MIN_VALUE;

        Object res = client.getInfoBooleans(null, null, 0L, this);
        // The suspension marker must reach the caller unwrapped, so only a completed value is
        // boxed.
        if (res != CoroutineSingletons.COROUTINE_SUSPENDED) {
            //Wrap result into Result
            res = Results.boxResult(res);
        }
        return res;
    }
}
