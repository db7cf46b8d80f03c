package app.cleanup;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.ResultKt;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class ReloadTargetEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $name;
    public final EditTargetViewModel $viewModel;
    public final MutableState $isVisible$delegate;

    public ReloadTargetEffect(EditTargetViewModel editTargetViewModel, String str, MutableState isVisible, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = editTargetViewModel;
        this.$name = str;
        this.$isVisible$delegate = isVisible;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReloadTargetEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReloadTargetEffect(this.$viewModel, this.$name, this.$isVisible$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        EditTargetViewModel editTargetViewModel = this.$viewModel;
        // Both pending field jobs are cancelled before the new load starts, so neither keeps
        // running alongside it.
        Job portJob = editTargetViewModel.testJob;
        if (portJob != null) {
            portJob.cancel(null);
        }
        Job hostJob = editTargetViewModel.saveJob;
        if (hostJob != null) {
            hostJob.cancel(null);
        }
        // The UI state is replaced before the load is launched.
        EditTargetUiState updatedUiState = new EditTargetUiState(true, null, null);
        MutableStateFlow stateCell = editTargetViewModel.mutableUiState;
        stateCell.setValue(updatedUiState);
        // load keeps the load job in saveJob so the next run can cancel it.
        editTargetViewModel.load(this.$name);
        List kodiPackages = KodiSetupScreen.kodiPackages;
        // The visibility flag is cleared right after the launch, without waiting for the load to
        // finish.
        this.$isVisible$delegate.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
