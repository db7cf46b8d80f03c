package app.scroll

import kotlin.math.roundToInt

/**
 * Scrolls a capture candidate to offsets relative to where it stood when the capture started, and
 * maps those offsets into the current viewport.
 */
class ScrollController(
    private val viewportSize: Int,
    private val scrollByAction: suspend (Float) -> Float,
) {
    /** How far the content has scrolled since [reset]. */
    var scrollAmount = 0f
        private set

    fun reset() {
        scrollAmount = 0f
    }

    /** Scrolls the range [min]..[max] (which must fit the viewport) into view, to the nearest edge. */
    suspend fun scrollRangeIntoView(min: Int, max: Int) {
        require(min <= max) { "Expected min=$min ≤ max=$max" }
        require(max - min <= viewportSize) {
            "Expected range (${max - min}) to be ≤ viewportSize=$viewportSize"
        }
        if (min >= scrollAmount && max <= scrollAmount + viewportSize) return
        val target = if (min < scrollAmount) min else max - viewportSize
        scrollTo(target.toFloat())
    }

    /** Maps [offset] from the original scroll position into the viewport, clamped to it. */
    fun mapOffsetToViewport(offset: Int): Int =
        (offset - scrollAmount.roundToInt()).coerceIn(0, viewportSize)

    suspend fun scrollTo(offset: Float) {
        scrollBy(offset - scrollAmount)
    }

    /** Scrolls by [delta]; the amount the content actually consumed is added to [scrollAmount]. */
    suspend fun scrollBy(delta: Float) {
        scrollAmount += scrollByAction(delta)
    }
}
