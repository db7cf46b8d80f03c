/*
 * Stores every argument of one KodiSetupScreen.VerticalScrollIndicator call. Invoking it with a
 * Composer draws the indicator again with the same scroll state, modifier, sizes and colours. The
 * constructor only copies its parameters into public final fields, and invoke reads them back
 * unchanged.
 */
package app.cleanup;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.ScrollState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VerticalScrollIndicatorRestart implements Function2 {
    /**
     * Passed to VerticalScrollIndicator as its last argument in either branch. It is never
     * combined with changed.
     */
    public final int defaults;
    public final ScrollState scrollState;
    public final Modifier modifier;
    public final float width;
    public final float minThumbHeight;
    /**
     * Both colours are kept as long values and handed over as they are.
     */
    public final long trackColor;
    public final long thumbColor;
    /**
     * Set once at construction. Each invoke sets its lowest bit and runs it through
     * updateChangedFlags, so repeated invokes pass the same value.
     */
    public final int changed;

    /**
     * The last parameter is defaults and the one before it is changed; both are int, so swapping them
     * at a call site still compiles.
     */
    public VerticalScrollIndicatorRestart(ScrollState scrollState, Modifier modifier, float width, float minThumbHeight, long trackColor, long thumbColor, int changed, int defaults) {
        this.defaults = defaults;
        this.scrollState = scrollState;
        this.modifier = modifier;
        this.width = width;
        this.minThumbHeight = minThumbHeight;
        this.trackColor = trackColor;
        this.thumbColor = thumbColor;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object unused) {
        // Both branches make the same VerticalScrollIndicator call, so defaults does not change the result.
        switch (this.defaults) {
            case 0:
                {
                    // The cast fails for any first argument that is not a Composer. The second
                    // argument is never read.
                    Composer composer = (Composer) composerArg;
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    KodiSetupScreen.VerticalScrollIndicator(this.scrollState, this.modifier, this.width, this.minThumbHeight, this.trackColor, this.thumbColor, composer, changedFlags, this.defaults);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    KodiSetupScreen.VerticalScrollIndicator(this.scrollState, this.modifier, this.width, this.minThumbHeight, this.trackColor, this.thumbColor, composer, changedFlags, this.defaults);
                    return Unit.INSTANCE;
                }
        }
    }
}
