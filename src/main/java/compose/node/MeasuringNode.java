/*
 * Contract for a layout node over one child: measure takes the child and packed constraints and
 * returns size and placement; the intrinsic queries let parents ask sizes without measuring.
 */
package compose.node;

import compose.layout.MeasurableChild;
import compose.layout.MeasureOutcome;
import compose.layout.MeasuringScope;

/**
 * A node that measures and places its one child itself.
 */
public interface MeasuringNode {
    /**
     * The placement in the outcome runs only when placeChildren is called.
     */
    MeasureOutcome measure(MeasuringScope scope, MeasurableChild measurable, long constraints);

    int maxIntrinsicWidth(IntrinsicScope scope, MeasurableChild measurable, int height);

    int maxIntrinsicHeight(IntrinsicScope scope, MeasurableChild measurable, int width);

    int minIntrinsicWidth(IntrinsicScope scope, MeasurableChild measurable, int height);

    int minIntrinsicHeight(IntrinsicScope scope, MeasurableChild measurable, int width);
}
