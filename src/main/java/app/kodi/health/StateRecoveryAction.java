package app.kodi.health;

import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.runtime.State;

import app.setup.PermissionStatus;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Picks one follow-up action from the current setup and home states. At most one of the three
 * callbacks runs per invocation.
 */
public final class StateRecoveryAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final FocusRequester $onAllClear;
    public final boolean $retryOnError;
    public final FocusRequester $onRetry;
    public final FocusRequester $onFailure;
    public final State $stateA;
    public final State $stateB;

    public StateRecoveryAction(FocusRequester p, boolean z, FocusRequester p2, FocusRequester p3, State stateA, State stateB, Continuation continuation) {
        super(2, continuation);
        this.$onAllClear = p;
        this.$retryOnError = z;
        this.$onRetry = p2;
        this.$onFailure = p3;
        this.$stateA = stateA;
        this.$stateB = stateB;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StateRecoveryAction stateRecoveryAction = new StateRecoveryAction(this.$onAllClear, this.$retryOnError, this.$onRetry, this.$onFailure, this.$stateA, this.$stateB, continuation);
        stateRecoveryAction.L$0 = obj;
        return stateRecoveryAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((StateRecoveryAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        try {
            // A ready setup always wins: onAllClear runs and neither retry nor failure is
            // considered.
            if (((PermissionStatus) this.$stateA.getValue()).getHasMissing()) {
                this.$onAllClear.requestFocus();
                return Unit.INSTANCE;
            }
            // With retry set, onRetry runs even while home is still loading.
            if (this.$retryOnError) {
                this.$onRetry.requestFocus();
            } else if (!((HomeUiState) this.$stateB.getValue()).isLoadingTargets()) {
                this.$onFailure.requestFocus();
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            ResultKt.createFailure(th);
            return Unit.INSTANCE;
        }
    }
}
