/*
 * Wraps a FocusRequester in a no-argument callback that asks it for focus and returns Unit, so it
 * can be passed wherever a Function0 is expected.
 */
package app.cleanup;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RequestFocusCallback implements Function0 {
    public final int variant;
    public final FocusRequester focusRequester;

    /**
     * The handle comes first and the variant second, the reverse of the field order, so callers
     * must pass them in this order.
     */
    public RequestFocusCallback(FocusRequester focusRequester, int variant) {
        this.variant = variant;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke() {
        // Every variant, including unknown ones, requests focus on the same handle, so the id
        // never changes what happens.
        switch (this.variant) {
            case 0:
                // Unlike FocusWhenNoTargets, nothing here catches a failure from requestFocus, so
                // it reaches the caller.
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 1:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 2:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 3:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 4:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            default:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
        }
    }
}
