package com.obteren.kodikeeper.watchdog

import com.obteren.kodikeeper.data.KodiTarget

/**
 * A "Kodi looks dead" signal about one target.
 *
 * Carries the full [KodiTarget] (not just the id) so a handler can act on it without re-reading
 * the store.
 */
sealed interface WatchdogSignal {
    /**
     * Sealed, so a when over signals is exhaustive, and adding a subtype forces every such when to
     * handle it.
     */
    val target: KodiTarget
    val atMs: Long

    data class PingUnreachable(
        override val target: KodiTarget,
        override val atMs: Long,
        val consecutiveFailures: Int,
        /** Why the latest probe failed. */
        val lastError: PingError,
    ) : WatchdogSignal

    /**
     * A crash signal observed for the target while it was in the foreground.
     */
    data class ForegroundCrash(
        override val target: KodiTarget,
        override val atMs: Long,
        /** The destination package reported with the crash. */
        val destinationPackage: String,
    ) : WatchdogSignal
}
