package app.watchdog

import androidx.annotation.StringRes

/** What [WatchdogNotifier.showStatus] shows for a target. */
sealed interface WatchdogStatus {
    /** A toast with [messageRes] (formatted with the target's name). */
    data class Message(@StringRes val messageRes: Int, val longDuration: Boolean) : WatchdogStatus

    /** The target's ongoing notification, showing [labelRes]. */
    data class Ongoing(@StringRes val labelRes: Int) : WatchdogStatus

    /** Removes the target's ongoing notification. */
    data object Idle : WatchdogStatus

    /** The reset-failed alert, which opens MainActivity. */
    data object Alert : WatchdogStatus
}

/** The notification for a reset step: the phase while it runs, the alert when it fails. */
internal fun TargetWatchdogState.toWatchdogStatus(): WatchdogStatus = when (this) {
    is TargetWatchdogState.ResetFailure -> WatchdogStatus.Alert
    is TargetWatchdogState.RelaunchSucceeded -> WatchdogStatus.Idle
    else -> toResetResult().phaseLabelRes()?.let { WatchdogStatus.Ongoing(it) } ?: WatchdogStatus.Idle
}
