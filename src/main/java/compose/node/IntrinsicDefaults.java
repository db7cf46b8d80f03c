/*
 * Static pass-through versions of the four intrinsic queries of a MeasuringNode: each asks the
 * child with the same height or width and returns its answer unchanged.
 */
package compose.node;

import compose.layout.MeasurableChild;

/**
 * Intrinsic sizes for a MeasuringNode that does not change them: those of its child.
 */
public final class IntrinsicDefaults {
    private IntrinsicDefaults() {
    }

    /**
     * node and scope are unused; a child whose max intrinsic width at height 100 is 240 gives 240
     * here too.
     */
    public static int maxIntrinsicWidth(MeasuringNode node, IntrinsicScope scope, MeasurableChild measurable, int height) {
        return measurable.maxIntrinsicWidth(height);
    }

    public static int maxIntrinsicHeight(MeasuringNode node, IntrinsicScope scope, MeasurableChild measurable, int width) {
        return measurable.maxIntrinsicHeight(width);
    }

    public static int minIntrinsicWidth(MeasuringNode node, IntrinsicScope scope, MeasurableChild measurable, int height) {
        return measurable.minIntrinsicWidth(height);
    }

    public static int minIntrinsicHeight(MeasuringNode node, IntrinsicScope scope, MeasurableChild measurable, int width) {
        return measurable.minIntrinsicHeight(width);
    }
}
