package app.watchdog

import com.obteren.kodikeeper.R

/** Why a reset sequence failed. */
enum class AutoRecoveryOutcome {
    /** The target still answered after Quit and one force-stop. */
    EXIT_TIMEOUT,

    /** No launch intent could be started for the package. */
    RELAUNCH_FAILED,

    /** Every launch attempt ended without the target answering. */
    UNHEALTHY_AFTER_RELAUNCH,
}

/** The user-facing text for this outcome, looked up through [getString]. */
fun AutoRecoveryOutcome.describe(getString: (Int) -> String): String = getString(
    when (this) {
        AutoRecoveryOutcome.EXIT_TIMEOUT -> R.string.watchdog_outcome_exit_timeout
        AutoRecoveryOutcome.RELAUNCH_FAILED -> R.string.watchdog_outcome_relaunch_failed
        AutoRecoveryOutcome.UNHEALTHY_AFTER_RELAUNCH -> R.string.watchdog_outcome_unhealthy_after_relaunch
    },
)
