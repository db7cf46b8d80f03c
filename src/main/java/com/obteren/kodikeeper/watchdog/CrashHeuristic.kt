package com.obteren.kodikeeper.watchdog

import com.obteren.kodikeeper.data.KodiTarget

/**
 * Inference layer for [WatchdogSignal.ForegroundCrash].
 *
 * This class is pure-Kotlin and stateless; the caller maintains the rolling window of recent
 * [ForegroundEvent]s and asks this class to classify it.
 *
 * Pattern matched (the two most recent events by timestamp):
 *
 *     <target app>  →  <crash destination>
 *
 * with the second event following the first within [CRASH_WINDOW_MS]. Where
 * `<crash destination>` is one of the launcher packages or the keeper's own packages.
 *
 * The classifier intentionally does not try to distinguish "user pressed Home" from a crash.
 */
class CrashHeuristic(
    /** Package names whose foreground appearance triggers the crash flow. */
    private val crashDestinationPackages: Set<String> = DEFAULT_CRASH_DESTINATION_PACKAGES,
) {

    /**
     * Inspect [recentForeground] — the consumer-provided rolling window of recent foreground
     * events — and return a [WatchdogSignal.ForegroundCrash] when the crash pattern is present.
     *
     * The events are sorted by timestamp before inspection. The event before the newest one must
     * belong to the [target]'s package.
     *
     * @param target the [KodiTarget] under consideration. Carried through to the emitted signal.
     * @param recentForeground rolling window of recent foreground events.
     * @return [WatchdogSignal.ForegroundCrash] when the pattern matches, else `null`.
     */
    fun classify(
        target: KodiTarget,
        recentForeground: List<ForegroundEvent>,
    ): WatchdogSignal.ForegroundCrash? {
        // Fewer than two events cannot form a transition. This also keeps sorted[lastIndex - 1]
        // from reaching index -1.
        if (recentForeground.size < 2) return null
        // Most-recent transition should be target → crash destination.
        val sorted = recentForeground.sortedBy { it.timestampMs }
        val last = sorted.last()
        // sortedBy is stable, so events with equal timestamps keep their input order when picking
        // prev and last.
        val prev = sorted[sorted.lastIndex - 1]
        if (last.packageName !in crashDestinationPackages) return null
        // Only the event immediately before the newest counts. Target → other app → launcher does
        // not match, even inside the window.
        if (prev.packageName != target.packageName) return null
        val dt = last.timestampMs - prev.timestampMs
        // The range is 0..3999 ms. After sorting, dt is never negative, and equal timestamps (dt
        // 0) match. Example: prev at 10_000 and last at 13_999 fires; last at 14_000 does not.
        if (dt !in 0 until CRASH_WINDOW_MS) return null
        // atMs is the destination's timestamp, not the target's.
        return WatchdogSignal.ForegroundCrash(
            target = target,
            atMs = last.timestampMs,
            destinationPackage = last.packageName,
        )
    }

    companion object {
        /**
         * Exclusive upper bound on the time between the two foreground transitions for the
         * heuristic to fire.
         */
        private const val CRASH_WINDOW_MS: Long = 4_000L

        /**
         * Launcher packages we treat as "Kodi just crashed" signatures when foreground shifts to
         * them within the [CRASH_WINDOW_MS] window of a previous Kodi foreground.
         */
        val DEFAULT_LAUNCHER_PACKAGES: Set<String> = setOf(
            "com.google.android.tvlauncher",
            "com.google.android.apps.tv.launcherx",
            "com.amazon.tv.launcher",
            "com.amazon.firelauncher",
            "de.codefaktor.ftvlaunchx",
            "com.spocky.projengmenu",
        )

        /** Package names of the keeper app itself, which are also treated as crash destinations. */
        val DEFAULT_TVKEEPER_PACKAGES: Set<String> = setOf(
            "app.tvkeeper",
            "app.tvkeeper.debug",
        )

        /** Default set of packages whose foreground indicates a Kodi crash fallout. */
        val DEFAULT_CRASH_DESTINATION_PACKAGES: Set<String> =
            DEFAULT_LAUNCHER_PACKAGES + DEFAULT_TVKEEPER_PACKAGES
    }
}
