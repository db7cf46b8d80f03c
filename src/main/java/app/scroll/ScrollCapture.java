/*
 * Finds one scrollable semantics node under a view and offers it to the platform as a
 * scroll-capture target. registerScrollCaptureTargets walks the unmerged semantics tree into a
 * candidate list, orders the list by two keys and takes the greatest candidate. It wraps that
 * candidate in a ScrollCaptureCallback, which shares this object and a coroutine scope built from
 * the given context. The target gets the node's rounded bounds in root coordinates, the viewport's
 * top-left as its position and the viewport as its scroll bounds. isCapturing is snapshot state,
 * so readers recompose when the callback changes it.
 */
package app.scroll;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.MutableState;

import androidx.compose.ui.graphics.RectHelper_androidKt;

import kotlinx.coroutines.CoroutineScopeKt;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureTarget;
import android.view.View;

import java.util.function.Consumer;

import androidx.compose.ui.layout.LayoutCoordinates;

import androidx.compose.runtime.SnapshotStateKt;

import androidx.compose.ui.semantics.SemanticsOwner;

import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.ui.layout.LayoutCoordinatesKt;
import androidx.compose.ui.unit.IntOffsetKt;
import androidx.compose.ui.unit.IntRect;

import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ScrollCapture {
    public final MutableState isCapturing;
    /** The view whose window content a capture draws; set when targets are registered. */
    public View view;

    public ScrollCapture() {
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        // The flag starts false. The callback receives this object and may change it.
        this.isCapturing = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
    }

    public final void registerScrollCaptureTargets(View view, SemanticsOwner semanticsOwner, CoroutineContext context, Consumer<ScrollCaptureTarget> consumer) {
        this.view = view;
        ScrollCaptureCandidate scrollCaptureCandidate;
        // Starts with room for 16 candidates and grows if the traversal finds more.
        MutableVector candidates = new MutableVector(new ScrollCaptureCandidate[16], 0);
        ScrollCaptureSearchKt.traverseSemanticsNodes(semanticsOwner.getUnmergedRootSemanticsNode(), 0, new CandidateCollector(candidates));
        Function1[] selectors = {CandidateOrder.primaryKey, CandidateOrder.secondaryKey};
        // compareBy sorts in ascending order by primaryKey and uses secondaryKey only to break
        // ties, so the greatest candidate ends up last.
        candidates.sortWith(ComparisonsKt.compareBy(selectors));
        // After sorting, the last candidate is the one used.
        if (candidates.isEmpty()) {
            scrollCaptureCandidate = null;
        } else {
            Object[] items = candidates.getContent();
            int size = candidates.getSize();
            scrollCaptureCandidate = (ScrollCaptureCandidate) items[size - 1];
        }
        ScrollCaptureCandidate chosen = scrollCaptureCandidate;
        if (chosen == null) {
            // With no candidate the consumer is never called, but view has already been stored.
            return;
        }
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(context);
        IntRect viewportBounds = chosen.viewportBounds;
        ScrollCaptureCallback callback = new ScrollCaptureCallback(chosen.node, viewportBounds, scope, this);
        LayoutCoordinates coordinates = chosen.coordinates;
        androidx.compose.ui.geometry.Rect bounds = LayoutCoordinatesKt.boundsInRoot(coordinates);
        long topLeft = IntOffsetKt.IntOffset(viewportBounds.getLeft(), viewportBounds.getTop());
        // Each edge is rounded on its own; for example, a left of 3.5 becomes 4 and 3.4 becomes 3.
        int left = Math.round(bounds.getLeft());
        int top = Math.round(bounds.getTop());
        int right = Math.round(bounds.getRight());
        int bottom = Math.round(bounds.getBottom());
        Rect rect = new Rect(left, top, right, bottom);
        // IntOffset packs x into the high 32 bits and y into the low 32 bits. For a viewport at
        // (10, 20), the shift yields 10 and the mask yields 20.
        int x = (int) (topLeft >> 32);
        ScrollCaptureTarget target = new ScrollCaptureTarget(view, rect, new Point(x, (int) (topLeft & 4294967295L)), callback);
        target.setScrollBounds(RectHelper_androidKt.toAndroidRect(viewportBounds));
        consumer.accept(target);
    }
}
