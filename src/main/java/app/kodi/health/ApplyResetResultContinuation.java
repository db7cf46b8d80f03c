/*
 * Holds suspended state for HomeViewModel.applyResetResult: saved view model, target id, result
 * and label. On resume it stores the result, sets label's sign bit and re-enters applyResetResult
 * with null arguments and itself.
 */
package app.kodi.health;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApplyResetResultContinuation extends ContinuationImpl {
    public HomeViewModel savedViewModel;
    public String savedTargetId;
    public Object result;
    public int label;
    public final HomeViewModel viewModel;

    public ApplyResetResultContinuation(HomeViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return HomeViewModel.applyResetResult(this.viewModel, null, null, this);
    }
}
