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

/** Draws a rounded track and a bar whose length and position follow [layoutState]. */
internal class ScrollBarContent(
    private val layoutState: ScrollBarState,
    private val firstColor: Color,
    private val spacing: Dp,
    private val secondColor: Color,
    private val minimumWidth: Dp,

) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The bar runs vertically, so every length here is taken from maxHeight.
        val splitWidth = scope.constraints.maxHeight
        val density = LocalDensity.current
        val rightWeight = layoutState.rightWeight.intValue
        val sumWeight = splitWidth + rightWeight
        // For example, a height of 1000 and a rightWeight of 1000 give a factor of 0.5 and a bar
        // length of 500.
        val leftFactor = splitWidth.toFloat() / sumWeight
        val leftWidth_ = (splitWidth * leftFactor).toInt()
        // The bar never gets shorter than minimumWidth converted to pixels.
        val leftWidth = if (leftWidth_ < with(density) { minimumWidth.toPx() }.toInt()) with(density) { minimumWidth.toPx() }.toInt() else leftWidth_
        // A zero rightWeight yields factor 0 and avoids dividing by zero, which keeps the bar at
        // the top.
        val leftFactor2 = if (rightWeight == 0) 0f else layoutState.leftWeight.intValue.toFloat() / rightWeight
        // The offset is the leftover track times leftWeight/rightWeight. For example, 500 ×
        // 250/1000 gives 125.
        val leftWidth2 = ((splitWidth - leftWidth) * leftFactor2).toInt()

        // The track fills the full height behind the bar.
        Spacer(
            Modifier.fillMaxHeight().background(
                color = firstColor,
                shape = RoundedCornerShape(spacing / 2)
            )
        )

        // now draw our bar
        Spacer(
            Modifier.width(spacing)
                .height(with(density) { leftWidth.toDp() })
                .offset(y = with(density) { leftWidth2.toDp() })
                .background(
                    color = secondColor,
                    shape = RoundedCornerShape(spacing / 2)
                )
        )
    }
}
