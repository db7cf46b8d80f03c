package app.kodi.health;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state for resuming applyResetResult.
 */
public final class StateFlowContinuation extends ContinuationImpl {
    public ResetViewModel L$0;
    public String L$1;
    public Object result;
    public int label;
    public final ResetViewModel this$0;

    public StateFlowContinuation(ResetViewModel resetViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = resetViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, and the low bits keep the state: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        // Re-enters with null arguments; the saved state is carried by this object.
        return ResetViewModel.applyResetResult(this.this$0, null, null, this);
    }
}
