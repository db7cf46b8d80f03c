package app.cleanup;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.ranges.IntRange;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda for SliderWithLabel: it keeps the label, value, range, steps and both
 * callbacks so the slider can be rerun with the same inputs.
 */
public final class SliderWithLabelRestart implements Function2 {
    public final Function1 $onValueChange;
    public final Function0 $onValueChangeFinished;
    public final String $label;
    public final int $steps;
    public final IntRange $valueRange;
    public final int $value;
    public final int $$changed;
    public final int $$default;

    public SliderWithLabelRestart(String str, int i, IntRange valueRange, int i2, Function1 onValueChange, Function0 onValueChangeFinished, int i3, int i4) {
        this.$label = str;
        this.$value = i;
        this.$valueRange = valueRange;
        this.$steps = i2;
        this.$onValueChange = onValueChange;
        this.$onValueChangeFinished = onValueChangeFinished;
        this.$$changed = i3;
        this.$$default = i4;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = this.$value;
        Function1 onValueChange = this.$onValueChange;
        // Only the changed flags are recomputed; $$default passes through as captured.
        KodiSetupScreen.SliderWithLabel(this.$label, i, this.$valueRange, this.$steps, onValueChange, this.$onValueChangeFinished, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
