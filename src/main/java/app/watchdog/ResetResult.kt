package app.watchdog

import com.obteren.kodikeeper.R

/**
 * A reset step as the Home card shows it (see HomeViewModel.handleResetEvent). [Queued],
 * [ClearingData] and [ClearingCache] are part of the card's vocabulary; the relaunch sequence
 * itself never clears data or cache.
 */
sealed interface ResetResult {
    data class Started(val targetId: String) : ResetResult
    data object Queued : ResetResult
    data object Stopping : ResetResult
    data object Waiting : ResetResult
    data object ClearingData : ResetResult
    data object ClearingCache : ResetResult
    data object Launching : ResetResult
    data object Restarting : ResetResult
    data object Verifying : ResetResult
    data class Completed(val elapsedMs: Long) : ResetResult
    data class Failed(val reason: AutoRecoveryOutcome) : ResetResult
}

internal fun TargetWatchdogState.toResetResult(): ResetResult = when (this) {
    is TargetWatchdogState.Started -> ResetResult.Started(targetId)
    TargetWatchdogState.QuitRequested -> ResetResult.Stopping
    TargetWatchdogState.ExitWaitStarted -> ResetResult.Waiting
    TargetWatchdogState.Unresponsive -> ResetResult.Stopping
    TargetWatchdogState.RelaunchAttemptStarted -> ResetResult.Restarting
    TargetWatchdogState.RelaunchRequested -> ResetResult.Launching
    TargetWatchdogState.RelaunchCompleted -> ResetResult.Verifying
    is TargetWatchdogState.RelaunchSucceeded -> ResetResult.Completed(elapsedMs)
    is TargetWatchdogState.ResetFailure -> ResetResult.Failed(reason)
}

/**
 * The phase text of a step, the one HomeViewModel.handleResetEvent shows on the card (null for the
 * steps that show none).
 */
internal fun ResetResult.phaseLabelRes(): Int? = when (this) {
    is ResetResult.Started -> R.string.reset_started
    ResetResult.Stopping -> R.string.reset_stopping
    ResetResult.Waiting -> R.string.reset_waiting
    ResetResult.ClearingData -> R.string.reset_clearing_data
    ResetResult.ClearingCache -> R.string.reset_clearing_cache
    ResetResult.Launching -> R.string.reset_launching
    ResetResult.Restarting -> R.string.reset_restarting
    ResetResult.Verifying -> R.string.reset_verifying
    else -> null
}
