/*
 * Draws one stored target as a bordered, clickable column with its name above its host and port.
 * One MutableInteractionSource is shared by the clickable modifier and the focus collector. When
 * the clickable row gains focus, that focus sets the border width and colour and calls onFocused.
 * A click goes straight to onSelect.
 */
package app.cleanup

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.obteren.kodikeeper.data.KodiTarget

/**
 * One stored target in the Overview list: its name and address. A click calls [onSelect]; gaining
 * focus calls [onFocused]. TargetListItemRestart is its restart lambda.
 */
@Composable
fun TargetListItem(
    target: KodiTarget,
    onSelect: () -> Unit,
    onFocused: () -> Unit,
) {
    // Remembered so that the same source survives recomposition. A new source on each
    // recomposition would lose the focus state.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Restarts each time focused changes. Only a change from false to true calls onFocused, and
    // each later regain calls it again.
    LaunchedEffect(focused) {
        if (focused) onFocused()
    }
    // Same look as RadioOption on the setup screen: the 2dp primary border marks focus.
    val borderColor = if (focused) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
    // With indication set to null no ripple is drawn. The border width, 2dp when focused and 1dp
    // otherwise, is the only visual sign of state.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(if (focused) 2.dp else 1.dp, borderColor, RoundedCornerShape(12.dp))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onSelect)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = target.displayName,
            color = MaterialTheme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )
        // This text has no line limit, so a long host can wrap. For example, host box with port
        // 8080 prints as box:8080.
        Text(
            text = "${target.host}:${target.port}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
