package compose.layout;

import compose.node.IntrinsicScope;
import compose.placement.PlacementAction;

import java.util.Map;

/**
 * Where a node measures: converts dp to whole pixels and builds the measure result.
 */
public interface MeasuringScope extends IntrinsicScope {
    /** dp in pixels, rounded to the nearest whole pixel. */
    default int roundToPx(float dp) {
        return Math.round(dp * getDensity());
    }

    /** A result of the given size that places its children with placement. */
    default MeasureOutcome layout(int width, int height, Map<Object, Integer> alignmentLines, PlacementAction placement) {
        return new MeasureOutcome(width, height, alignmentLines, placement);
    }
}
