package app.kodi.health;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state for resuming applyResetResult.
 */
public final class StateFlowContinuation extends ContinuationImpl {
    public HomeViewModel L$0;
    public String L$1;
    public Object result;
    public int label;
    public final HomeViewModel this$0;

    public StateFlowContinuation(HomeViewModel homeViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, and the low bits keep the state: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        // Re-enters with null arguments; the saved state is carried by this object.
        return HomeViewModel.applyResetResult(this.this$0, null, null, this);
    }
}
