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

/**
 * Coroutine body that reads the targets state once per run and, when its targets list is empty,
 * asks the focus requester for focus; it runs to completion without suspending.
 */
public final class FocusWhenNoTargets extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final State targetsState;
    public final FocusRequester focusRequester;

    /**
     * Arity 2 tells the base class that this lambda takes a scope and a continuation.
     */
    public FocusWhenNoTargets(State targetsState, FocusRequester focusRequester, Continuation completion) {
        super(2, completion);
        this.targetsState = targetsState;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        FocusWhenNoTargets copy = new FocusWhenNoTargets(targetsState, focusRequester, completion);
        // The scope is kept on the copy; the body itself does not read it.
        copy.scope = scope;
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        Continuation<Unit> continuation = (Continuation) completion;
        // Each invocation builds a fresh copy through create, so separate runs never share the
        // scope field.
        FocusWhenNoTargets action = (FocusWhenNoTargets) create((CoroutineScope) scope, continuation);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its return value is dropped and Unit is returned directly.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value the coroutine was resumed with holds a failure.
        ResultKt.throwOnFailure(result);
        // Runs the action only when there are no targets; any failure is swallowed.
        if (((TargetsUiState) this.targetsState.getValue()).targets.isEmpty()) {
            try {
                focusRequester.requestFocus();
            } catch (Throwable failure) {
                ResultKt.createFailure(failure);
            }
        }
        // Returned whether or not focus was requested.
        return Unit.INSTANCE;
    }
}
