/*
 * Answers the platform's scroll-capture calls in order: search, then start, then one or more image
 * requests, then end. Search reports the viewport. Start zeroes the ScrollController and raises
 * the capturing flag. Each image request launches a coroutine that runs capture, which scrolls the
 * requested range into view, waits one frame, clips the range to the viewport and draws it. End
 * scrolls back to the starting offset and clears the flag.
 */
package app.scroll

import android.graphics.BlendMode
import android.graphics.Rect as AndroidRect
import android.os.CancellationSignal
import android.view.ScrollCaptureCallback as PlatformScrollCaptureCallback
import android.view.ScrollCaptureSession
import androidx.annotation.RequiresApi
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.graphics.toComposeIntRect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.IntRect
import java.util.function.Consumer
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Long-screenshot callback for the candidate ScrollCapture chose: it scrolls the node
 * through its ScrollByOffset semantics action (without animation) and draws the window content of
 * the requested area into the capture surface. ScrollCapture's isCapturing flag is true from start
 * to end of a capture.
 */
@RequiresApi(31)
class ScrollCaptureCallback(
    private val node: SemanticsNode,
    private val viewportBoundsInWindow: IntRect,
    coroutineScope: CoroutineScope,
    private val scrollCapture: ScrollCapture,
) : PlatformScrollCaptureCallback {
    /**
     * The zero duration scale also replaces any duration scale carried by the caller's context.
     */
    private val coroutineScope = coroutineScope + DisabledAnimationScale.INSTANCE

    /**
     * The lambda returns the distance the node actually consumed, so scrollAmount tracks real
     * movement. checkNotNull throws if the node has no ScrollByOffset action.
     */
    private val scrollTracker = ScrollController(viewportBoundsInWindow.height) { delta ->
        val scrollByOffset = checkNotNull(node.config.getOrNull(SemanticsActions.ScrollByOffset))
        // With reverse scrolling, both the request and the result are negated, so the tracker
        // always works in top-down offsets. For example, a delta of 100 is sent as -100, and a
        // consumed y of -100 comes back as 100.
        val reverseScrolling = node.config[SemanticsProperties.VerticalScrollAxisRange].reverseScrolling
        val actualDelta = if (reverseScrolling) -delta else delta
        val consumed = scrollByOffset(Offset(0f, actualDelta))
        if (reverseScrolling) -consumed.y else consumed.y
    }

    override fun onScrollCaptureSearch(signal: CancellationSignal, onReady: Consumer<AndroidRect>) {
        onReady.accept(viewportBoundsInWindow.toAndroidRect())
    }

    override fun onScrollCaptureStart(
        session: ScrollCaptureSession,
        signal: CancellationSignal,
        onReady: Runnable,
    ) {
        // Resetting before each session makes every offset in it relative to where the content
        // stands now.
        scrollTracker.reset()
        scrollCapture.isCapturing.value = true
        onReady.run()
    }

    override fun onScrollCaptureImageRequest(
        session: ScrollCaptureSession,
        signal: CancellationSignal,
        captureArea: AndroidRect,
        onComplete: Consumer<AndroidRect>,
    ) {
        val job = coroutineScope.launch {
            val result = captureImage(this@ScrollCaptureCallback, session, captureArea.toComposeIntRect())
            onComplete.accept(result.toAndroidRect())
        }
        // The two handlers link the job and the signal: a failed or cancelled job cancels the
        // signal, and a platform cancel cancels the job.
        job.invokeOnCompletion { cause -> if (cause != null) signal.cancel() }
        signal.setOnCancelListener { job.cancel() }
    }

    override fun onScrollCaptureEnd(onReady: Runnable) {
        // NonCancellable lets the scroll-back and the flag reset finish even if the scope is
        // cancelled. onReady runs only after both.
        coroutineScope.launch(NonCancellable) {
            scrollTracker.scrollTo(0f)
            scrollCapture.isCapturing.value = false
            onReady.run()
        }
    }

    private suspend fun capture(session: ScrollCaptureSession, captureArea: IntRect): IntRect {
        val targetMin = captureArea.top
        val targetMax = captureArea.bottom
        // Example: viewport 800, area 1000..1500, scrollAmount 0. Since 1500 > 800, the target is
        // 1500 - 800 = 700. After that scroll, the mapped range is 300..800.
        scrollTracker.scrollRangeIntoView(targetMin, targetMax)
        // Let layout catch up with the scroll before drawing.
        withFrameNanos {}
        val viewportClippedMin = scrollTracker.mapOffsetToViewport(targetMin)
        val viewportClippedMax = scrollTracker.mapOffsetToViewport(targetMax)
        // When both ends clamp to the same edge, none of the range is visible.
        if (viewportClippedMin == viewportClippedMax) {
            // The requested area lies outside the scrollable content.
            return IntRect.Zero
        }
        val viewportClippedRect = captureArea.copy(top = viewportClippedMin, bottom = viewportClippedMax)
        val canvas = session.surface.lockHardwareCanvas()
        try {
            canvas.drawColor(0, BlendMode.CLEAR)
            // After these two translations, the window point at the viewport origin plus the
            // clipped offset lands at the surface origin.
            canvas.translate(-viewportClippedRect.left.toFloat(), -viewportClippedRect.top.toFloat())
            canvas.translate(-viewportBoundsInWindow.left.toFloat(), -viewportBoundsInWindow.top.toFloat())
            scrollCapture.view?.rootView?.draw(canvas)
        } finally {
            // Posting in finally releases the locked canvas even if drawing throws.
            session.surface.unlockCanvasAndPost(canvas)
        }
        // Reported in the coordinates of the content before the capture scrolled it.
        return viewportClippedRect.translate(0, scrollTracker.scrollAmount.roundToInt())
    }

    companion object {
        /** Captures [captureArea] of [owner]'s node into [session]'s surface; returns the area drawn. */
        @JvmStatic
        suspend fun captureImage(
            owner: ScrollCaptureCallback,
            session: ScrollCaptureSession,
            captureArea: IntRect,
        ): IntRect = owner.capture(session, captureArea)
    }
}
