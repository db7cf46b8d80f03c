package app.cleanup;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.ScrollState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VerticalScrollIndicatorRestart implements Function2 {
    public final int $style;
    public final ScrollState $target;
    public final Modifier $modifier;
    public final float $shortDelayMs;
    public final float $totalDelayMs;
    public final long $frameIntervalMs;
    public final long $transitionMs;
    public final int $$changed;

    /**
     * The last parameter is style and the one before it is changed; both are int, so swapping them
     * at a call site still compiles.
     */
    public VerticalScrollIndicatorRestart(ScrollState target, Modifier modifier, float s1, float s2, long l1, long l2, int changed, int style) {
        this.$style = style;
        this.$target = target;
        this.$modifier = modifier;
        this.$shortDelayMs = s1;
        this.$totalDelayMs = s2;
        this.$frameIntervalMs = l1;
        this.$transitionMs = l2;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Both branches make the same ShowEntryList call, so $style does not change the result.
        switch (this.$style) {
            case 0:
                {
                    Composer composer = (Composer) obj1;
                    int akCap = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    long msGhost = this.$frameIntervalMs;
                    long msSettle = this.$transitionMs;
                    KodiSetupScreen.VerticalScrollIndicator(this.$target, this.$modifier, this.$shortDelayMs, this.$totalDelayMs, msGhost, msSettle, composer, akCap, this.$style);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj1;
                    int akCap = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    long msGhost = this.$frameIntervalMs;
                    long msSettle = this.$transitionMs;
                    KodiSetupScreen.VerticalScrollIndicator(this.$target, this.$modifier, this.$shortDelayMs, this.$totalDelayMs, msGhost, msSettle, composer, akCap, this.$style);
                    return Unit.INSTANCE;
                }
        }
    }
}
