package com.obteren.kodikeeper.watchdog

/**
 * Static tuning for the layer-2 GUI-stall detector. All values are wall-clock:
 *
 *  - [intervalMs] = 5s ping cadence.
 *  - [confirmDelayMs] = 750ms confirm delay.
 *  - [stallThreshold] = 2 consecutive stalls before a stall is suspected.
 *  - [guiTimeoutMs] = 2000ms timeout for a single GUI RPC call.
 *  - [quietPeriodAfterLaunchMs] = 60s quiet period after a launch.
 *  - [requirePriorSuccess] = whether a prior successful ping is required before failures count.
 */
data class GuiStallPolicy(
    val intervalMs: Long = 5_000L,
    val confirmDelayMs: Long = 750L,
    val stallThreshold: Int = 2,
    val guiTimeoutMs: Long = 2_000L,
    val quietPeriodAfterLaunchMs: Long = 60_000L,
    val requirePriorSuccess: Boolean = true,
    /**
     * After [stallThreshold] has crossed and the first [GuiHealthEvent.StallSuspected] is emitted,
     * additional suspected signals are re-emitted every this many *consecutive stall ticks*. Set
     * to 0 to disable re-raises entirely (only the first threshold-cross fires).
     */
    val reRaiseEveryNStalls: Int = 8,
) {
    init {
        require(intervalMs > 0) { "intervalMs must be positive (was $intervalMs)" }
        require(confirmDelayMs >= 0) { "confirmDelayMs must be non-negative (was $confirmDelayMs)" }
        // With a threshold below 1, the very first stall would always count as crossing, so zero
        // and negatives are rejected.
        require(stallThreshold >= 1) { "stallThreshold must be \u2265 1 (was $stallThreshold)" }
        require(guiTimeoutMs > 0) { "guiTimeoutMs must be positive (was $guiTimeoutMs)" }
        require(quietPeriodAfterLaunchMs >= 0) { "quietPeriodAfterLaunchMs must be non-negative (was $quietPeriodAfterLaunchMs)" }
        // Zero is allowed and disables re-raises. Negative values are rejected here, so advance
        // never sees a negative divisor.
        require(reRaiseEveryNStalls >= 0) { "reRaiseEveryNStalls must be \u2265 0 (was $reRaiseEveryNStalls)" }
    }

    companion object {
        /**
         * DEFAULT takes every constructor default. HARDWARE_TUNED does not pass
         * requirePriorSuccess or reRaiseEveryNStalls, so it also gets true and 8.
         */
        val DEFAULT = GuiStallPolicy()

        /**
         * Hardware tuning values. Same numeric values as [DEFAULT]; kept as a separate name.
         */
        val HARDWARE_TUNED = GuiStallPolicy(
            intervalMs = 5_000L,
            confirmDelayMs = 750L,
            stallThreshold = 2,
            guiTimeoutMs = 2_000L,
            quietPeriodAfterLaunchMs = 60_000L,
        )
    }
}
