/*
 * Maps each target status to a label resource and a colour, then draws them as a pill-shaped chip.
 * The colour appears at full strength in the dot and at 16% alpha as the chip background.
 * TargetCard calls this with a null modifier, so the chip then gets no outer modifiers. Text
 * colour and typography come from the androidx.compose.material3 theme imported here.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.kodi.health.TargetStatus
import com.obteren.kodikeeper.R

/**
 * The target's status on its card: a dot in the status colour and the status label. The label keeps
 * the theme's text colour, so it stays readable whatever the status colour is.
 */
@Composable
fun TargetStatusIndicator(status: TargetStatus, modifier: Modifier?) {
    // This when is used as an expression with no else branch, so Kotlin requires every
    // TargetStatus case to be listed. A new status will not compile until it gets a label and a
    // colour here.
    val (label, color) = when (status) {
        TargetStatus.Healthy -> R.string.status_healthy to Color(0xFF2E7D32)
        TargetStatus.Checking -> R.string.status_checking to Color(0xFF78909C)
        TargetStatus.WebServerUnreachable -> R.string.status_web_server_unreachable to Color(0xFFEF6C00)
        TargetStatus.AuthFailed -> R.string.status_auth_failed to Color(0xFFC62828)
        TargetStatus.WatchdogOff -> R.string.status_watchdog_off to Color(0xFF9E9E9E)
        TargetStatus.Resetting -> R.string.status_resetting to Color(0xFF1565C0)
        TargetStatus.ManualActionNeeded -> R.string.status_manual_action_needed to Color(0xFFAD1457)
        TargetStatus.RendererStallSuspected -> R.string.status_renderer_stall_suspected to Color(0xFFF9A825)
        TargetStatus.RecoveryPaused -> R.string.status_recovery_paused to Color(0xFF6D4C41)
        TargetStatus.RecoveryStruggling -> R.string.status_recovery_struggling to Color(0xFF6A1B9A)
    }
    // A null modifier falls back to the plain Modifier. RoundedCornerShape(50) sets the corners to
    // 50 percent of the chip's size, so both ends are fully round.
    Row(
        modifier = (modifier ?: Modifier)
            .background(color.copy(alpha = 0.16f), RoundedCornerShape(50))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The dot is the only element drawn in the full, opaque status colour.
        Box(Modifier.size(10.dp).background(color, CircleShape))
        Text(stringResource(label), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.labelLarge)
    }
}
