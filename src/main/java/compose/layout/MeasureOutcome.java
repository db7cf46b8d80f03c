package compose.layout;

import compose.placement.PlacementAction;

import java.util.Map;

/**
 * A node's measured size, its alignment lines, and how it places its children.
 */
public final class MeasureOutcome {
    public final int width;
    public final int height;
    public final Map<Object, Integer> alignmentLines;
    public final PlacementAction placement;

    public MeasureOutcome(int width, int height, Map<Object, Integer> alignmentLines, PlacementAction placement) {
        this.width = width;
        this.height = height;
        this.alignmentLines = alignmentLines;
        this.placement = placement;
    }

    public void placeChildren() {
        placement.run();
    }
}
