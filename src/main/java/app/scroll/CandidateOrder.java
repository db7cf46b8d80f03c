package app.scroll;

import kotlin.jvm.functions.Function1;

/**
 * Sort keys for scroll-capture candidates: deeper nesting first decides, then the taller viewport,
 * so after an ascending sort the last candidate is the deepest, tallest one.
 */
public final class CandidateOrder {
    public static final Function1<ScrollCaptureCandidate, Comparable<?>> primaryKey =
        candidate -> candidate.depth;
    public static final Function1<ScrollCaptureCandidate, Comparable<?>> secondaryKey =
        candidate -> candidate.viewportBounds.getHeight();

    private CandidateOrder() {
    }
}
