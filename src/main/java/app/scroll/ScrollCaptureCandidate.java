package app.scroll;

import l0.a0_2;

import app.semantics.m_2;

/**
 * A possible scroll-capture target, with the node, its depth, viewport bounds and layout
 * coordinates. toString labels the bounds as window-relative.
 */
public final class ScrollCaptureCandidate {
    public final a0_2 coordinates;
    public final int depth;
    public final m_2 node;
    public final G0.i_2 viewportBounds;

    public ScrollCaptureCandidate(m_2 node, int depth, G0.i_2 viewportBounds, a0_2 coordinates) {
        this.node = node;
        this.depth = depth;
        this.viewportBounds = viewportBounds;
        this.coordinates = coordinates;
    }

    @Override
    public final String toString() {
        return "ScrollCaptureCandidate(node=" + this.node + ", depth=" + this.depth + ", viewportBoundsInWindow=" + this.viewportBounds + ", coordinates=" + this.coordinates + ")";
    }
}
