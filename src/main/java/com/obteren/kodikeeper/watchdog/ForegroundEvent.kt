package com.obteren.kodikeeper.watchdog

/**
 * Minimal foreground-event record consumed by [CrashHeuristic]. Kept narrow (just the two fields
 * the heuristic actually reads).
 */
data class ForegroundEvent(
    val packageName: String,
    val timestampMs: Long,
)
