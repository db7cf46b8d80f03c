package app.cleanup;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RequestFocusCallback implements Function0 {
    public final int classId;
    public final FocusRequester $ctx;

    public RequestFocusCallback(FocusRequester focusHandle, int i) {
        this.classId = i;
        this.$ctx = focusHandle;
    }

    @Override
    public final Object invoke() {
        // Every classId, including unknown ones, requests focus on the same handle, so the id
        // never changes what happens.
        switch (this.classId) {
            case 0:
                this.$ctx.requestFocus();
                return Unit.INSTANCE;
            case 1:
                this.$ctx.requestFocus();
                return Unit.INSTANCE;
            case 2:
                this.$ctx.requestFocus();
                return Unit.INSTANCE;
            case 3:
                this.$ctx.requestFocus();
                return Unit.INSTANCE;
            case 4:
                this.$ctx.requestFocus();
                return Unit.INSTANCE;
            default:
                this.$ctx.requestFocus();
                return Unit.INSTANCE;
        }
    }
}
