/*
 * One home screen row: a target, its status, reset progress and last action.
 */
package app.kodi.health

import com.obteren.kodikeeper.data.KodiTarget

data class TargetUiState(
    val target: KodiTarget,
    val status: TargetStatus,
    val activeReset: ResetProgress?,
    val lastAction: LastAction?,
)
