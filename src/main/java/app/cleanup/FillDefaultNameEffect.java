package app.cleanup;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.text.StringsKt;

import com.obteren.kodikeeper.data.KodiTarget;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Fills the name field with $name only when updating is enabled and the edited target has no
 * non-blank name.
 */
public final class FillDefaultNameEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $name;
    public final MutableState $shouldUpdate$delegate;
    public final MutableState $uiState$delegate;
    public final MutableState $nameState$delegate;

    public FillDefaultNameEffect(String str, MutableState shouldUpdate, MutableState uiState, MutableState nameState, Continuation continuation) {
        super(2, continuation);
        this.$name = str;
        this.$shouldUpdate$delegate = shouldUpdate;
        this.$uiState$delegate = uiState;
        this.$nameState$delegate = nameState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create before running the body.
        return ((FillDefaultNameEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.$name;
        return new FillDefaultNameEffect(str, this.$shouldUpdate$delegate, this.$uiState$delegate, this.$nameState$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List kodiPackages = KodiSetupScreen.kodiPackages;
        // A false flag leaves the name field untouched.
        if (!((Boolean) this.$shouldUpdate$delegate.getValue()).booleanValue()) {
            return Unit.INSTANCE;
        }
        KodiTarget original = ((EditTargetUiState) this.$uiState$delegate.getValue()).original;
        // A new target (null original), or one whose name is null or blank, gets $name; a
        // non-blank existing name is kept.
        if (original != null) {
            String string = original.getDisplayName();
            if (string != null && !StringsKt.isBlank(string)) {
                return Unit.INSTANCE;
            }
        }
        this.$nameState$delegate.setValue(this.$name);
        return Unit.INSTANCE;
    }
}
