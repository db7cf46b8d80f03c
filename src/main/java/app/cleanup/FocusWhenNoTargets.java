package app.cleanup;

import kotlin.ResultKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FocusWhenNoTargets extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final State state;
    public final FocusRequester onEmpty;

    public FocusWhenNoTargets(State state, FocusRequester onEmpty, Continuation completion) {
        // Arity 2 matches invoke, which takes the scope and the completion continuation.
        super(2, completion);
        this.state = state;
        this.onEmpty = onEmpty;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        FocusWhenNoTargets obj = new FocusWhenNoTargets(state, onEmpty, completion);
        // The scope is stored on the copy because invokeSuspend reads it from this field, not from
        // a parameter.
        obj.scope = value;
        return obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation<Unit> continuation = (Continuation) obj2;
        FocusWhenNoTargets action = (FocusWhenNoTargets) create((CoroutineScope) obj, continuation);
        Unit unit = Unit.INSTANCE;
        // Each call runs a fresh copy built by create, so the scope field is never shared between
        // runs. The body never suspends, so Unit is returned directly.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Runs the action only when there are no targets; any failure is swallowed.
        if (((TargetsUiState) this.state.getValue()).targets.isEmpty()) {
            try {
                onEmpty.requestFocus();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        return Unit.INSTANCE;
    }
}
