package app.kodi.health;

import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.runtime.State;

import app.setup.PermissionStatus;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Moves focus on the Home screen from the current permission and home states. At most one of the
 * three focus requesters is asked per invocation.
 */
public final class HomeFocusEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object launchScope;
    public final FocusRequester permissionFocus;
    public final boolean showFirstRun;
    public final FocusRequester firstRunFocus;
    public final FocusRequester actionsFocus;
    public final State permissionStatus;
    public final State uiState;

    public HomeFocusEffect(FocusRequester permissionFocus, boolean showFirstRun, FocusRequester firstRunFocus, FocusRequester actionsFocus, State permissionStatus, State uiState, Continuation continuation) {
        super(2, continuation);
        this.permissionFocus = permissionFocus;
        this.showFirstRun = showFirstRun;
        this.firstRunFocus = firstRunFocus;
        this.actionsFocus = actionsFocus;
        this.permissionStatus = permissionStatus;
        this.uiState = uiState;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        HomeFocusEffect lambda = new HomeFocusEffect(this.permissionFocus, this.showFirstRun, this.firstRunFocus, this.actionsFocus, this.permissionStatus, this.uiState, continuation);
        lambda.launchScope = scope;
        return lambda;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((HomeFocusEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            // A missing permission always wins: the permissions panel gets focus and nothing else
            // is considered.
            if (((PermissionStatus) this.permissionStatus.getValue()).getHasMissing()) {
                this.permissionFocus.requestFocus();
                return Unit.INSTANCE;
            }
            // With the first-run guide shown, it gets focus even while home is still loading.
            if (this.showFirstRun) {
                this.firstRunFocus.requestFocus();
            } else if (!((HomeUiState) this.uiState.getValue()).isLoadingTargets()) {
                this.actionsFocus.requestFocus();
            }
            return Unit.INSTANCE;
        } catch (Throwable error) {
            ResultKt.createFailure(error);
            return Unit.INSTANCE;
        }
    }
}
