// Stand-in for androidx.tv:tv-material (androidx.tv.material3), which the package registry does not
// serve. It holds only what the app calls (Border, Button, ButtonDefaults, MaterialTheme, Text) and
// hands each on to androidx.compose.material3; focus picks the focused scale, colours and border.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** A border drawn around a TV component. */
class Border(val border: BorderStroke, val shape: Shape)

class ButtonScale internal constructor(val scale: Float, val focusedScale: Float)

class ButtonShape internal constructor(val shape: Shape, val focusedShape: Shape)

class ButtonColors internal constructor(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
)

class ButtonBorder internal constructor(val border: Border, val focusedBorder: Border)

object ButtonDefaults {
    /**
     * The resting scale is fixed at 1f, and there are no pressed or disabled scales. The library's
     * ButtonDefaults.scale also takes a resting scale, plus pressed, disabled and focused-disabled
     * scales.
     */
    fun scale(focusedScale: Float): ButtonScale = ButtonScale(1f, focusedScale)

    fun shape(shape: Shape): ButtonShape = ButtonShape(shape, shape)

    fun colors(
        containerColor: Color,
        contentColor: Color,
        focusedContainerColor: Color,
        focusedContentColor: Color,
        disabledContainerColor: Color,
        disabledContentColor: Color,
    ): ButtonColors = ButtonColors(
        containerColor,
        contentColor,
        focusedContainerColor,
        focusedContentColor,
        disabledContainerColor,
        disabledContentColor,
    )

    fun border(border: Border, focusedBorder: Border): ButtonBorder = ButtonBorder(border, focusedBorder)
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    scale: ButtonScale,
    shape: ButtonShape,
    colors: ButtonColors,
    border: ButtonBorder,
    content: @Composable RowScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Only focus changes the look here. The library's TV Button also has pressed and
    // focused-disabled states and a glow, which this stub does not have.
    val currentBorder = if (focused) border.focusedBorder else border.border
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier.scale(if (focused) scale.focusedScale else scale.scale),
        enabled = enabled,
        shape = if (focused) shape.focusedShape else shape.shape,
        colors = androidx.compose.material3.ButtonDefaults.buttonColors(
            containerColor = if (focused) colors.focusedContainerColor else colors.containerColor,
            contentColor = if (focused) colors.focusedContentColor else colors.contentColor,
            disabledContainerColor = colors.disabledContainerColor,
            disabledContentColor = colors.disabledContentColor,
        ),
        border = currentBorder.border,
        interactionSource = interactionSource,
        content = content,
    )
}
