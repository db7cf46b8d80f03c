/*
 * Immutable record of one scroll-capture candidate: the semantics node, its traversal depth, its
 * viewport bounds and its layout coordinates. ScrollCapture uses these to sort the candidates,
 * pick one and position the target.
 */
package app.scroll;

import androidx.compose.ui.layout.LayoutCoordinates;

import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.unit.IntRect;

public final class ScrollCaptureCandidate {
    public final LayoutCoordinates coordinates;
    public final int depth;
    public final SemanticsNode node;
    public final IntRect viewportBounds;

    public ScrollCaptureCandidate(SemanticsNode node, int depth, IntRect viewportBounds, LayoutCoordinates coordinates) {
        this.node = node;
        this.depth = depth;
        this.viewportBounds = viewportBounds;
        this.coordinates = coordinates;
    }

    @Override
    public final String toString() {
        // Labels the viewport bounds as viewportBoundsInWindow in the text, which differs from the
        // field name.
        return "ScrollCaptureCandidate(node=" + this.node + ", depth=" + this.depth + ", viewportBoundsInWindow=" + this.viewportBounds + ", coordinates=" + this.coordinates + ")";
    }
}
