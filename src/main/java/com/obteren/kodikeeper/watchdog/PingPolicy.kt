package com.obteren.kodikeeper.watchdog

/**
 * Configuration for the ping monitor — intervals are injectable, never hard-coded.
 *
 * @property intervalMs delay between ping attempts against one target.
 * @property failureThreshold consecutive failures required before RESETTING.
 * @property quietPeriodAfterLaunchMs ignore ping failures this long after Kodi was
 *   launched.
 * @property requirePriorSuccess when true the loop never fires for a Kodi that has not
 *   yet answered at least one ping since monitoring started.
 */
data class PingPolicy(
    val intervalMs: Long = 15_000,
    val failureThreshold: Int = 4,
    val quietPeriodAfterLaunchMs: Long = 30_000,
    val requirePriorSuccess: Boolean = true,
) {
    /**
     * Bad values throw IllegalArgumentException at construction, including through copy().
     */
    init {
        require(intervalMs > 0) { "intervalMs must be positive (was $intervalMs)" }
        // A threshold of 1 resets on the first failure. Defaults: four failures 15 s apart span 45
        // s from first to fourth.
        require(failureThreshold >= 1) { "failureThreshold must be ≥ 1 (was $failureThreshold)" }
        // Zero turns the launch grace period off.
        require(quietPeriodAfterLaunchMs >= 0) {
            "quietPeriodAfterLaunchMs must be non-negative (was $quietPeriodAfterLaunchMs)"
        }
    }

    companion object {
        /** Sensible defaults: 15 s interval, 4 failures, 30 s boot grace. */
        val DEFAULT = PingPolicy()

        /** A faster cadence: 5 s interval, 3 failures, 60 s boot grace. */
        val HARDWARE_TUNED = PingPolicy(intervalMs = 5_000, failureThreshold = 3, quietPeriodAfterLaunchMs = 60_000)
    }
}
