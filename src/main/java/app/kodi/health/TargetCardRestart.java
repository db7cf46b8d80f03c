/*
 * Captures every argument of one TargetCard call in final fields so that invoke can repeat that
 * call with the same values. These are the state, the four click callbacks, the two texts and the
 * modifier. The first invoke argument must be a Composer, and the second is ignored. A fixed 0 is
 * passed as TargetCard's last argument.
 */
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
    /**
     * The same state object is rendered on every invoke, because the field is final, so showing a
     * newer state needs a new instance.
     */
    public final TargetUiState state;
    public final Function0 onResetClick;
    public final Function0 onEditClick;
    public final Function0 onOpenKodiClick;
    public final Function0 onAppSettingsClick;
    public final String appSettingsButtonText;
    public final String supportText;
    public final Modifier modifier;
    public final int changed;

    public TargetCardRestart(TargetUiState state, Function0 onResetClick, Function0 onEditClick, Function0 onOpenKodiClick, Function0 onAppSettingsClick, String appSettingsButtonText, String supportText, Modifier modifier, int changed) {
        this.state = state;
        this.onResetClick = onResetClick;
        this.onEditClick = onEditClick;
        this.onOpenKodiClick = onOpenKodiClick;
        this.onAppSettingsClick = onAppSettingsClick;
        this.appSettingsButtonText = appSettingsButtonText;
        this.supportText = supportText;
        this.modifier = modifier;
        this.changed = changed;
    }

    /**
     * For example, with changed 6 the value handed to updateChangedFlags is 7, while with 7 it
     * stays 7.
     */
    @Override
    public final Object invoke(Object composer, Object force) {
        // The lowest bit is always set on the flags handed on, whatever the caller passed.
        TargetCards.TargetCard(this.state, this.onResetClick, this.onEditClick, this.onOpenKodiClick, this.onAppSettingsClick, this.appSettingsButtonText, this.supportText, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
        return Unit.INSTANCE;
    }
}
