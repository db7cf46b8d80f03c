package com.obteren.kodikeeper.watchdog

import com.obteren.kodikeeper.data.KodiTarget

/**
 * Events produced by the layer-2 GUI-stall detector.
 */
sealed interface GuiHealthEvent {
    /**
     * Shared by both subtypes, so any event can be keyed by target and ordered without matching on
     * its type.
     */
    val target: KodiTarget
    /**
     * This is the timestamp the caller passed to advance, not one measured here.
     */
    val atMs: Long

    /**
     * Emitted when the consecutive stall count first reaches the policy's threshold, and again
     * on the configured re-raise cadence while the stall persists.
     */
    data class StallSuspected(
        override val target: KodiTarget,
        override val atMs: Long,
        val consecutiveStalls: Int,
    ) : GuiHealthEvent

    /**
     * Emitted when a previously-suspected target produces a non-stalled sample.
     */
    data class StallCleared(
        override val target: KodiTarget,
        override val atMs: Long,
    ) : GuiHealthEvent
}
