package com.obteren.kodikeeper.watchdog

import com.obteren.kodikeeper.data.KodiTarget

/**
 * What the ping loop monitors — a [KodiTarget] plus its current suppression state.
 *
 * A target is *suppressed* whenever its suppression is anything other than [Suppression.None].
 */
data class MonitoredTarget(
    val target: KodiTarget,
    val suppression: Suppression,
) {
    enum class Suppression {
        /** Normal monitoring. */
        None,

        /** A reset cycle is in progress for this target. */
        ResetInProgress,

        /** Watchdog is disabled for this target. */
        WatchdogDisabled,
    }

    /**
     * Every non-None state suppresses, so a newly added enum value also suppresses unless this
     * check changes.
     */
    val suppressed: Boolean get() = suppression != Suppression.None
}
