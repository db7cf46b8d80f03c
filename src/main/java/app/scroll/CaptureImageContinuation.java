/*
 * Holds the suspended state of ScrollCaptureCallback.captureImage between resumptions, with its
 * fields keeping that method's locals. invokeSuspend records the resumed value and sets the top
 * bit of resultState. It then calls captureImage again with null arguments and this object, so the
 * method can continue from the saved fields.
 */
package app.scroll;

import androidx.compose.ui.unit.IntRect;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CaptureImageContinuation extends ContinuationImpl {
    public Object candidate;
    public int count;
    public int index;
    public final ScrollCaptureCallback owner;
    public Object result;
    public int resultState;
    public ScrollCaptureCallback callback;
    public IntRect store;

    public CaptureImageContinuation(ScrollCaptureCallback owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return ScrollCaptureCallback.captureImage(this.owner, null, null, this);
    }
}
