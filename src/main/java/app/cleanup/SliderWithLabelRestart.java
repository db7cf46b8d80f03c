/*
 * Restart callback that captures one KodiSetupScreen.SliderWithLabel call's arguments, including
 * the current value, its IntRange and steps, and replays them with the Composer it is given; the
 * second argument is ignored.
 */
package app.cleanup;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.ranges.IntRange;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SliderWithLabelRestart implements Function2 {
    public final Function1 onValueChange;
    public final Function0 onMoveDown;
    public final String label;
    public final int steps;
    public final IntRange range;
    /**
     * A restart passes this captured value, not a newer one.
     */
    public final int value;
    /**
     * changed gets its low bit set on each replay, so 0 becomes 1 before updateChangedFlags.
     */
    public final int changed;
    public final int defaults;

    public SliderWithLabelRestart(String label, int value, IntRange range, int steps, Function1 onValueChange, Function0 onMoveDown, int changed, int defaults) {
        this.label = label;
        this.value = value;
        this.range = range;
        this.steps = steps;
        this.onValueChange = onValueChange;
        this.onMoveDown = onMoveDown;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The Composer arrives as Object and is cast; any other type fails with ClassCastException.
     */
    public final Object invoke(Object composerArg, Object unused) {
        Composer composer = (Composer) composerArg;
        // Only the changed flags are recomputed; defaults passes through as captured.
        KodiSetupScreen.SliderWithLabel(this.label, this.value, this.range, this.steps, this.onValueChange, this.onMoveDown, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
