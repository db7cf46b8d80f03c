package app.watchdog

/**
 * One step of a relaunch sequence, as [TargetRelauncher] emits it. The sequence ends with
 * [RelaunchSucceeded] or [ResetFailure].
 */
sealed interface TargetWatchdogState {
    /** The sequence for [targetId] has started. */
    data class Started(val targetId: String) : TargetWatchdogState

    /** Application.Quit was accepted. */
    data object QuitRequested : TargetWatchdogState

    /** Waiting for the target to stop answering. */
    data object ExitWaitStarted : TargetWatchdogState

    /** The target still answers (or did not come back); it is force-stopped. */
    data object Unresponsive : TargetWatchdogState

    /** A launch attempt starts with the post-quit delay. */
    data object RelaunchAttemptStarted : TargetWatchdogState

    /** The launch is being issued. */
    data object RelaunchRequested : TargetWatchdogState

    /** The launch was issued; waiting until the target answers. */
    data object RelaunchCompleted : TargetWatchdogState

    /** The target answers again, [elapsedMs] after the sequence started. */
    data class RelaunchSucceeded(val elapsedMs: Long) : TargetWatchdogState

    data class ResetFailure(val reason: AutoRecoveryOutcome) : TargetWatchdogState
}
