package com.obteren.kodikeeper.watchdog

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State machine limiting automatic resets per target. Distinct gate paths for each signal source:
 *
 * - [AutoRecoverySignalKind.CRASH] — conservative: one reset per [cooldownMs].
 * - [AutoRecoverySignalKind.FREEZE] — permissive: up to [freezeMaxPerWindow] resets within
 *   [freezeWindowMs], spaced at least [freezeSpacingMs] apart.
 *
 * Both paths share a STOPPED flag: [maxConsecutiveFailures] failures in a row set stopped until
 * a successful recovery or explicit re-arm.
 *
 * Per-target updates go through [ConcurrentHashMap.compute]. [manualActionNeededIds] publishes
 * the set of STOPPED targets.
 */
class AutoRecoveryGate(
    private val cooldownMs: Long = COOLDOWN_MS,
    private val maxConsecutiveFailures: Int = MAX_CONSECUTIVE_FAILURES,
    private val freezeSpacingMs: Long = FREEZE_SPACING_MS,
    private val freezeMaxPerWindow: Int = FREEZE_MAX_PER_WINDOW,
    private val freezeWindowMs: Long = FREEZE_WINDOW_MS,
) {
    /**
     * Immutable and always replaced via copy inside compute, so each update is one atomic swap per
     * target.
     */
    data class State(
        val lastAutoResetAtMs: Long? = null,
        val consecutiveFailures: Int = 0,
        val stopped: Boolean = false,
        val freezeResetTimesMs: List<Long> = emptyList(),
    )

    private val stateById = ConcurrentHashMap<String, State>()
    private val _manualActionNeededIds = MutableStateFlow<Set<String>>(emptySet())

    /** Current set of STOPPED target ids. */
    val manualActionNeededIds: StateFlow<Set<String>> = _manualActionNeededIds.asStateFlow()

    /** True if target is currently marked STOPPED. */
    fun isStopped(targetId: String): Boolean =
        stateById[targetId]?.stopped == true

    /**
     * Atomic gate check before issuing auto-reset.
     *
     * Returns [AutoRecoveryDecision.DenyStopped] if the target is already STOPPED. Otherwise branches by [kind]:
     * - CRASH: [AutoRecoveryDecision.DenyCooldown] if within [cooldownMs] of last reset,
     *   [AutoRecoveryDecision.Allow] otherwise (and records timestamp).
     * - FREEZE: [AutoRecoveryDecision.DenyStopped] if [State.freezeResetTimesMs] holds
     *   [freezeMaxPerWindow] entries within [freezeWindowMs] (and sets STOPPED),
     *   [AutoRecoveryDecision.DenyCooldown] if within [freezeSpacingMs] of last reset,
     *   [AutoRecoveryDecision.Allow] otherwise (and appends timestamp).
     *
     * [AutoRecoveryDecision.DenyStopped.newlyStopped] is true only when this call set STOPPED.
     *
     * @param targetId Stable target identifier.
     * @param nowMs Current time in milliseconds.
     * @param kind CRASH or FREEZE, determines which code path runs.
     */
    fun mayAutoReset(targetId: String, nowMs: Long, kind: AutoRecoverySignalKind): AutoRecoveryDecision {
        var decision: AutoRecoveryDecision = AutoRecoveryDecision.Allow
        // compute returns the new State, so the decision is passed out through the captured var.
        stateById.compute(targetId) { _, cur ->
            val state = cur ?: State()

            // Drop freeze-reset timestamps outside the window.
            val pruned = state.freezeResetTimesMs.filter { (nowMs - it) < freezeWindowMs }
            // Pruning runs on every call, even a denied one, so the stored list never holds
            // entries older than the window. With defaults, a reset at 0 is dropped once nowMs
            // reaches 1_800_000.
            val s = state.copy(freezeResetTimesMs = pruned)

            if (s.stopped) {
                decision = AutoRecoveryDecision.DenyStopped(newlyStopped = false)
                s
            } else if (kind == AutoRecoverySignalKind.CRASH) {
                // CRASH and FREEZE share lastAutoResetAtMs, so a reset on either path also delays
                // the other.
                val inCooldown = s.lastAutoResetAtMs != null && (nowMs - s.lastAutoResetAtMs) < cooldownMs
                if (inCooldown) {
                    decision = AutoRecoveryDecision.DenyCooldown
                    s
                } else {
                    decision = AutoRecoveryDecision.Allow
                    s.copy(lastAutoResetAtMs = nowMs)
                }
            } else {
                // FREEZE path: permissive window + spacing.
                if (s.freezeResetTimesMs.size >= freezeMaxPerWindow) {
                    decision = AutoRecoveryDecision.DenyStopped(newlyStopped = true)
                    s.copy(stopped = true)
                } else if (s.lastAutoResetAtMs != null && (nowMs - s.lastAutoResetAtMs) < freezeSpacingMs) {
                    // Minimum spacing between freeze resets.
                    decision = AutoRecoveryDecision.DenyCooldown
                    s
                } else {
                    decision = AutoRecoveryDecision.Allow
                    s.copy(
                        lastAutoResetAtMs = nowMs,
                        freezeResetTimesMs = s.freezeResetTimesMs + nowMs,
                    )
                }
            }
        }
        // Publish only when this call newly set STOPPED.
        if ((decision as? AutoRecoveryDecision.DenyStopped)?.newlyStopped == true) refreshManualActionNeeded()
        return decision
    }

    /**
     * Re-arms the target by resetting its state to defaults, clearing the failure
     * counter and STOPPED.
     */
    fun rearm(targetId: String) {
        var changed = false
        stateById.compute(targetId) { _, cur ->
            changed = cur != null && cur.stopped
            // The whole state is replaced, so cooldown and freeze history go too and the next
            // signal is allowed at once.
            State()
        }
        if (changed) refreshManualActionNeeded()
    }

    /**
     * Records outcome, drives STOPPED transition after consecutive failures, resets on success.
     *
     * Success clears [State.consecutiveFailures] and [State.stopped]. Failure increments the
     * counter and sets STOPPED at [maxConsecutiveFailures].
     *
     * @param success True if the recovery succeeded; false otherwise.
     * @return True if this call newly set STOPPED.
     */
    fun recordOutcome(targetId: String, success: Boolean): Boolean {
        var justStopped = false
        stateById.compute(targetId) { _, cur ->
            val s = cur ?: State()
            if (success) {
                // Success keeps lastAutoResetAtMs and the freeze timestamps, so cooldown and
                // window limits still apply.
                s.copy(consecutiveFailures = 0, stopped = false)
            } else {
                val failures = s.consecutiveFailures + 1
                // With defaults, two failures in a row set STOPPED. Later failures keep counting
                // but do not report a new transition.
                val nowStopped = failures >= maxConsecutiveFailures
                // Signal first-time transition only.
                justStopped = nowStopped && !s.stopped
                // Preserve freezeResetTimesMs across failures.
                s.copy(consecutiveFailures = failures, stopped = nowStopped)
            }
        }
        // Published on every outcome, because success can also clear STOPPED.
        refreshManualActionNeeded()
        return justStopped
    }

    /** Drops tracking for targets not in [targetIds]. */
    fun retainOnly(targetIds: Set<String>) {
        var changed = false
        // Removing through the key-set iterator removes the entry from the map itself.
        val ids = stateById.keys.iterator()
        while (ids.hasNext()) {
            if (ids.next() !in targetIds) {
                ids.remove()
                changed = true
            }
        }
        if (changed) refreshManualActionNeeded()
    }

    /** Recomputes STOPPED set from state map and publishes it. */
    private fun refreshManualActionNeeded() {
        // The hash set is a copy, so the published set is not changed by later map updates.
        _manualActionNeededIds.value =
            stateById.filterValues { it.stopped }.keys.toHashSet()
    }

    private companion object {
        /** 10-minute cooldown between CRASH-path auto-resets. */
        const val COOLDOWN_MS: Long = 600_000L

        /** Number of consecutive failures before target marked STOPPED. */
        const val MAX_CONSECUTIVE_FAILURES: Int = 2

        /** Minimum spacing between FREEZE-path resets. */
        const val FREEZE_SPACING_MS: Long = 60_000L

        /** Maximum FREEZE-path resets allowed within the freeze window. */
        const val FREEZE_MAX_PER_WINDOW: Int = 3

        /** Window duration for tracking FREEZE-path resets (30 minutes). */
        const val FREEZE_WINDOW_MS: Long = 1_800_000L
    }
}
