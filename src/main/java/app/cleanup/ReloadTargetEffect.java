/*
 * A coroutine body that restarts loading of one target: it cancels the view model's test and load
 * jobs, resets the exposed ui state, starts a new load for targetId and then sets visibleState to
 * false. It has no suspension point, so it finishes in one invokeSuspend call.
 */
package app.cleanup;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.ResultKt;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class ReloadTargetEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String targetId;
    public final EditTargetViewModel viewModel;
    public final MutableState visibleState;

    public ReloadTargetEffect(EditTargetViewModel viewModel, String targetId, MutableState visibleState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.targetId = targetId;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReloadTargetEffect) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ReloadTargetEffect(this.viewModel, this.targetId, this.visibleState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any job is touched.
        ResultKt.throwOnFailure(result);
        Job testJob = viewModel.testJob;
        // Both jobs are cancelled before the reset, so neither is left running next to the new
        // load; a null job is skipped.
        if (testJob != null) {
            testJob.cancel(null);
        }
        Job loadJob = viewModel.loadJob;
        if (loadJob != null) {
            loadJob.cancel(null);
        }
        // A new state built from constants replaces the current one, so no value of the previous
        // state carries over.
        EditTargetUiState updatedUiState = new EditTargetUiState(true, null, null);
        MutableStateFlow uiStateFlow = viewModel.mutableUiState;
        uiStateFlow.setValue(updatedUiState);
        // load keeps the load job in loadJob so the next run can cancel it.
        viewModel.load(this.targetId);
        // visibleState is cleared only after load has been started.
        this.visibleState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
