@file:JvmName("CommonComponents")

package app.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** How a shared component is drawn: the main action of a screen, or a lesser one. */
enum class ComponentStyle { Primary, Secondary }

/**
 * A labelled button that also answers a long press; [style] picks the primary or the lesser look.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LabeledButton(
    label: String,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier,
    style: ComponentStyle,
) {
    val colors = MaterialTheme.colorScheme
    val primary = style == ComponentStyle.Primary
    Box(
        modifier = modifier
            .background(if (primary) colors.primary else colors.secondaryContainer, RoundedCornerShape(14.dp))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 20.dp, vertical = 12.dp)
    ) {
        Text(label, color = if (primary) colors.onPrimary else colors.onSecondaryContainer)
    }
}
