package compose.placement;

import compose.layout.MeasuredPlaceable;

/**
 * Places a child that was measured x and y pixels larger on each side back by those offsets, so
 * its content lines up with the parent's origin. kind is the placement-lambda slot; 1 is the only
 * one in use.
 */
public final class PlacementAction implements Runnable {
    public final MeasuredPlaceable placeable;
    public final int x;
    public final int y;
    public final int kind;

    public PlacementAction(MeasuredPlaceable placeable, int x, int y, int kind) {
        this.placeable = placeable;
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    @Override
    public void run() {
        placeable.place(-x, -y);
    }
}
