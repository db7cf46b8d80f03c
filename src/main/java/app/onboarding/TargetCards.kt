/*
 * Draws a bordered card for one target from a TargetUiState, plus the styled button used for every
 * action on it. TargetCard reads the target's name and address, its status, any active reset and
 * the last action, and turns them into text lines and button states. Every click is forwarded to a
 * lambda from the caller, so the card keeps no state of its own. Whether a reset is active decides
 * both the reset button and the line beneath it: an active reset disables the button and shows its
 * phase, otherwise the last action's message, if there is one, is shown.
 */
@file:JvmName("TargetCards")

package app.onboarding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.kodi.health.LastAction
import app.kodi.health.ResetProgress
import app.kodi.health.TargetStatus
import app.kodi.health.TargetUiState
import app.theme.highlightColor
import app.ui.ScreenComposables
import com.obteren.kodikeeper.R
import com.obteren.kodikeeper.data.KodiTarget

/**
 * Focus is shown only by the 1.1 scale and the border, because the focused container and content
 * colors equal the unfocused ones; on focus the 1 dp border becomes a 2 dp border in the primary
 * color. Disabled colors are the normal ones at 40% alpha. Width and height are minimums, so a
 * long label can still widen the button.
 */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val colors = MaterialTheme.colorScheme
    // One shape is shared by the button and both borders so the outline follows the same 14 dp
    // corners as the fill.
    val shape = RoundedCornerShape(14.dp)
    Button(
        onClick = onClick,
        modifier = modifier
            .widthIn(min = 170.dp)
            .heightIn(min = 56.dp),
        enabled = enabled,
        scale = ButtonDefaults.scale(focusedScale = 1.1f),
        shape = ButtonDefaults.shape(shape = shape),
        colors = ButtonDefaults.colors(
            containerColor = colors.surfaceVariant,
            contentColor = colors.onSurface,
            focusedContainerColor = colors.surfaceVariant,
            focusedContentColor = colors.onSurface,
            disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
            disabledContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
        ),
        border = ButtonDefaults.border(
            border = Border(BorderStroke(1.dp, colors.border), shape = shape),
            focusedBorder = Border(BorderStroke(2.dp, colors.primary), shape = shape)
        )
    ) {
        Text(text = text)
    }
}

@Preview(showBackground = true)
@Composable
fun ButtonPreview() {
    ScreenComposables.previewComposable(currentComposer, 0)
}

/**
 * Holds no state: everything shown comes from state and the two optional arguments, and each
 * button calls its matching lambda. When supportText is null the bottom line and its spacer are
 * left out.
 */
@Composable
fun TargetCard(
    state: TargetUiState,
    onResetClick: () -> Unit,
    onEditClick: () -> Unit,
    onOpenKodiClick: () -> Unit,
    onAppSettingsClick: () -> Unit,
    appSettingsButtonText: String,
    supportText: String? = null,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.border, RoundedCornerShape(20.dp))
            .padding(20.dp)
    ) {
        val target: KodiTarget = state.target
        // Name and address are each clipped to one line with an ellipsis, so a long value cannot
        // push the rows below further down.
        Text(
            text = target.displayName,
            color = MaterialTheme.colorScheme.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.headlineMedium
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = target.address,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(14.dp))
        val status: TargetStatus = state.status
        TargetStatusIndicator(status, null)
        Spacer(modifier = Modifier.height(16.dp))
        val activeReset = state.activeReset
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label depends only on activeReset, but the button is enabled only when there is
            // no active reset and the status is not Resetting. For example, activeReset null with
            // status Resetting shows the "reset now" label but leaves the button disabled.
            ActionButton(
                text = if (activeReset != null) {
                    stringResource(R.string.btn_starting_reset)
                } else {
                    stringResource(R.string.btn_reset_now)
                },
                onClick = onResetClick,
                enabled = activeReset == null && status != TargetStatus.Resetting
            )
        }
        // An active reset's phase takes precedence, so the last action message is shown only while
        // no reset is running.
        if (activeReset != null) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = activeReset.phase,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall
            )
        } else {
            val lastAction: LastAction? = state.lastAction
            if (lastAction != null) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = lastAction.message,
                    color = if (lastAction.isFailure) {
                        highlightColor(MaterialTheme.colorScheme)
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            ActionButton(
                text = stringResource(R.string.btn_edit_settings),
                onClick = onEditClick
            )
            ActionButton(
                text = stringResource(R.string.btn_open_kodi),
                onClick = onOpenKodiClick
            )
            ActionButton(
                text = appSettingsButtonText,
                onClick = onAppSettingsClick
            )
            // This 1 dp item after the last button also gets the 12 dp spacedBy gap, so the row
            // ends 13 dp past the last button.
            Spacer(modifier = Modifier.width(1.dp))
        }
        // Any non-null value, an empty one included, adds the 8 dp spacer and a text line of at
        // most two lines.
        supportText?.let { support ->
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = support,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
