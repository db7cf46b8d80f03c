package app.kodi.health;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;

import app.onboarding.TargetCards;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-renders TargetCard with the arguments captured at creation. The Composer comes from the first
 * argument.
 */
public final class TargetCardRestart implements Function2 {
    public final TargetUiState action;
    public final Function0 onCancel;
    public final Function0 onEdit;
    public final Function0 onDismiss;
    public final Function0 onForceHealthCheck;
    public final String primaryText;
    public final String secondaryText;
    public final Modifier modifier;
    public final int changed;

    public TargetCardRestart(TargetUiState action, Function0 onCancel, Function0 onEdit, Function0 onDismiss, Function0 onForceHealthCheck, String primaryText, String secondaryText, Modifier modifier, int changed) {
        this.action = action;
        this.onCancel = onCancel;
        this.onEdit = onEdit;
        this.onDismiss = onDismiss;
        this.onForceHealthCheck = onForceHealthCheck;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The lowest bit is always set on the flags handed on, whatever the caller passed.
        TargetCards.TargetCard(this.action, this.onCancel, this.onEdit, this.onDismiss, this.onForceHealthCheck, this.primaryText, this.secondaryText, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
        return Unit.INSTANCE;
    }
}
