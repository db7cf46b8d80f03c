package app.cleanup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import app.layout.ScrollBarState

/** Draws a rounded track and a bar whose length and position follow [scrollBarState]. */
internal class ScrollBarContent(
    private val scrollBarState: ScrollBarState,
    private val trackColor: Color,
    private val width: Dp,
    private val barColor: Color,
    private val minBarLength: Dp,

) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The bar runs vertically, so every length here is taken from maxHeight.
        val trackLength = scope.constraints.maxHeight
        val density = LocalDensity.current
        val maxScrollOffset = scrollBarState.maxScrollOffset.intValue
        val contentLength = trackLength + maxScrollOffset
        // For example, a height of 1000 and a maxScrollOffset of 1000 give a factor of 0.5 and a bar
        // length of 500.
        val visibleFraction = trackLength.toFloat() / contentLength
        val naturalBarLength = (trackLength * visibleFraction).toInt()
        // The bar never gets shorter than minBarLength converted to pixels.
        val barLength = if (naturalBarLength < with(density) { minBarLength.toPx() }.toInt()) with(density) { minBarLength.toPx() }.toInt() else naturalBarLength
        // A zero maxScrollOffset yields factor 0 and avoids dividing by zero, which keeps the bar at
        // the top.
        val scrollFraction = if (maxScrollOffset == 0) 0f else scrollBarState.scrollOffset.intValue.toFloat() / maxScrollOffset
        // The offset is the leftover track times scrollOffset/maxScrollOffset. For example, 500 ×
        // 250/1000 gives 125.
        val barOffset = ((trackLength - barLength) * scrollFraction).toInt()

        // The track fills the full height behind the bar.
        Spacer(
            Modifier.fillMaxHeight().background(
                color = trackColor,
                shape = RoundedCornerShape(width / 2)
            )
        )

        // now draw our bar
        Spacer(
            Modifier.width(width)
                .height(with(density) { barLength.toDp() })
                .offset(y = with(density) { barOffset.toDp() })
                .background(
                    color = barColor,
                    shape = RoundedCornerShape(width / 2)
                )
        )
    }
}
