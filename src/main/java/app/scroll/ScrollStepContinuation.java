package app.scroll;

public final class ScrollStepContinuation extends H1.c_2 {
    public ScrollController receiver;
    public Object result;
    public int state;
    public final ScrollController target;

    public ScrollStepContinuation(ScrollController target, H1.c_2 continuation) {
        super(continuation);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so scrollBy continues from its saved state.
        this.state |= Integer.MIN_VALUE;
        return this.target.scrollBy(0.0f, this);
    }
}
