/*
 * Serves as the onCandidate callback that ScrollCapture.registerScrollCaptureTargets passes to
 * traverseSemanticsNodes, filling the vector that the caller later sorts.
 */
package app.scroll;

import androidx.compose.runtime.collection.MutableVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Adds each scroll-capture candidate the semantics search reports to the session's list.
 */
public final class CandidateCollector implements Function1<ScrollCaptureCandidate, Unit> {
    private final MutableVector<ScrollCaptureCandidate> candidates;

    public CandidateCollector(MutableVector<ScrollCaptureCandidate> candidates) {
        this.candidates = candidates;
    }

    @Override
    public Unit invoke(ScrollCaptureCandidate candidate) {
        // Candidates arrive in traversal order. The later sort alone decides which one is used.
        candidates.add(candidate);
        return Unit.INSTANCE;
    }
}
