package app.kodi.health;

import java.io.Serializable;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;

/**
 * Combines five sets into one WatchdogRuntimeIds. A fresh instance is made for each call, so the
 * captured sets are never shared between calls.
 */
public final class FiveSetsCombiner extends SuspendLambda implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    public Set L$0;
    public Set L$1;
    public Set L$2;
    public Set L$3;
    public Set L$4;

    public FiveSetsCombiner(Continuation continuation) {
        // The arity is 6: five set values plus the continuation.
        super(6, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object serializable) {
        Continuation continuation = (Continuation) serializable;
        FiveSetsCombiner fiveSetsCombiner = new FiveSetsCombiner(continuation);
        fiveSetsCombiner.L$0 = (Set) obj;
        fiveSetsCombiner.L$1 = (Set) obj2;
        fiveSetsCombiner.L$2 = (Set) obj3;
        fiveSetsCombiner.L$3 = (Set) obj4;
        fiveSetsCombiner.L$4 = (Set) obj5;
        return fiveSetsCombiner.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The sets go in the order they arrived. Swapping arguments at the call site would
        // silently swap the id categories.
        return new WatchdogRuntimeIds(this.L$0, this.L$1, this.L$2, this.L$3, this.L$4);
    }
}
