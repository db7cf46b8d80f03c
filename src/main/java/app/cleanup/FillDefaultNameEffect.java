/*
 * A coroutine body, run once per launch, that reads three Compose states and may write one of
 * them; it has no suspension point, so every run finishes inside the first invokeSuspend call and
 * returns Unit.
 */
package app.cleanup;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.text.StringsKt;

import com.obteren.kodikeeper.data.KodiTarget;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Fills the name field with defaultName only when updating is enabled and the edited target has no
 * non-blank name.
 */
public final class FillDefaultNameEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String defaultName;
    public final MutableState shouldUpdateState;
    public final MutableState uiState;
    public final MutableState nameState;

    public FillDefaultNameEffect(String defaultName, MutableState shouldUpdateState, MutableState uiState, MutableState nameState, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.defaultName = defaultName;
        this.shouldUpdateState = shouldUpdateState;
        this.uiState = uiState;
        this.nameState = nameState;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each launch gets a fresh copy from create, bound to the caller's continuation, so the
        // captured states are shared but the coroutine state is not.
        return ((FillDefaultNameEffect) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new FillDefaultNameEffect(this.defaultName, this.shouldUpdateState, this.uiState, this.nameState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here before any state is read.
        ResultKt.throwOnFailure(result);
        // With updating switched off, nameState is left untouched whatever the target holds.
        if (!((Boolean) this.shouldUpdateState.getValue()).booleanValue()) {
            return Unit.INSTANCE;
        }
        KodiTarget original = ((EditTargetUiState) this.uiState.getValue()).original;
        // A new target (null original), or one whose name is null or blank, gets defaultName; a
        // non-blank existing name is kept.
        if (original != null) {
            String displayName = original.getDisplayName();
            if (displayName != null && !StringsKt.isBlank(displayName)) {
                return Unit.INSTANCE;
            }
        }
        // Example: shouldUpdateState true and an original target whose display name is "  "
        // reaches this line, so nameState becomes defaultName.
        this.nameState.setValue(this.defaultName);
        return Unit.INSTANCE;
    }
}
