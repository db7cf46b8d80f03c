package com.obteren.kodikeeper.watchdog

/**
 * Outcome of the watchdog's relaunch gating for one cycle.
 */
sealed interface RelaunchDecision {

    /** Re-launch Kodi on this cycle. */
    data object Allow : RelaunchDecision

    /**
     * Do not re-launch: the watchdog has stood down for this target. [newlyStoodDown]
     * tells whether this decision is the one that stood it down.
     */
    data class DenyStoodDown(val newlyStoodDown: Boolean) : RelaunchDecision

    /** Do not re-launch this cycle — a cooldown is in effect. */
    data object DenyCooldown : RelaunchDecision
}
