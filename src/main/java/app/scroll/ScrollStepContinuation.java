/*
 * Keeps the suspended state of ScrollController.scrollBy between resumptions. invokeSuspend stores
 * the resumed value and sets the top bit of state. It then re-enters scrollBy on the saved target
 * with 0.0f and this object.
 */
package app.scroll;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScrollStepContinuation extends ContinuationImpl {
    public ScrollController receiver;
    public Object result;
    public int state;
    public final ScrollController target;

    public ScrollStepContinuation(ScrollController target, Continuation continuation) {
        super(continuation);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.target.scrollBy(0.0f, this);
    }
}
