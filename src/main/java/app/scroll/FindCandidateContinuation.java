package app.scroll;

/**
 * Holds the state of a suspended captureImage call across resumption.
 */
public final class FindCandidateContinuation extends H1.c_2 {
    public Object candidate;
    public int count;
    public int index;
    public final ScrollCaptureCallback owner;
    public Object result;
    public int resultState;
    public ScrollCaptureCallback candidates;
    public G0.i_2 store;

    public FindCandidateContinuation(ScrollCaptureCallback owner, H1.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resume, so captureImage continues from its
        // saved state.
        this.resultState |= Integer.MIN_VALUE;
        return ScrollCaptureCallback.captureImage(this.owner, null, null, this);
    }
}
