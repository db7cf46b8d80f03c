package com.obteren.kodikeeper.watchdog

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Gates automatic Kodi relaunches per target so the watchdog cannot relaunch forever.
 *
 * Up to [maxAutoRelaunchesInWindow] automatic relaunches are allowed within the trailing
 * [standDownWindowMs], each only after a caller-supplied cooldown since the previous automatic
 * relaunch ([mayAutoRelaunch]). Once the window is full the target STANDS DOWN and further
 * automatic relaunches are denied. A stand-down is lifted by an unbroken reachable streak of at
 * least [sustainedHealthyMs] ([recordPingOutcome]) or by an interactive launch ([recordUserLaunch]).
 *
 * State is kept only in memory, keyed by target id; the caller supplies the clock on every call.
 *
 * Thread-safety: [ConcurrentHashMap.compute] makes each per-target update atomic, and the
 * [standDownIds] / [recoveryStrugglingIds] projections are re-derived from the map after every
 * change rather than tracked separately.
 */
class RelaunchGovernor(
    private val standDownWindowMs: Long = STAND_DOWN_WINDOW_MS,
    private val maxAutoRelaunchesInWindow: Int = MAX_AUTO_RELAUNCHES_IN_WINDOW,
    private val sustainedHealthyMs: Long = SUSTAINED_HEALTHY_MS,
    /**
     * A target that is not stood down and whose automatic-relaunch window holds at least this many
     * entries is reported in [recoveryStrugglingIds].
     */
    private val struggleAfterRelaunches: Int = STRUGGLE_AFTER_RELAUNCHES,
) {

    /** Per-target relaunch accounting. Replaced wholesale, not mutated, on every update. */
    data class TargetState(
        val recentAutoRelaunchesMs: List<Long> = emptyList(),
        val lastAutoRelaunchAtMs: Long? = null,
        val lastLaunchAtMs: Long? = null,
        /** Sticky until a sustained healthy streak or an interactive launch ([recordUserLaunch]). */
        val stoodDown: Boolean = false,
        /** Start of the current unbroken reachable streak; null after an unreachable ping. */
        val healthyStreakStartMs: Long? = null,
    )

    private val stateById: ConcurrentHashMap<String, TargetState> = ConcurrentHashMap()

    private val _standDownIds = MutableStateFlow<Set<String>>(emptySet())

    /** Ids of the targets that are currently stood down. */
    val standDownIds: StateFlow<Set<String>> = _standDownIds.asStateFlow()

    private val _recoveryStrugglingIds = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Ids of the targets that are not stood down but whose automatic-relaunch window holds at
     * least [struggleAfterRelaunches] entries.
     */
    val recoveryStrugglingIds: StateFlow<Set<String>> = _recoveryStrugglingIds.asStateFlow()

    /** The most recent relaunch (automatic or interactive) time for [targetId], or null if none. */
    fun lastLaunchAt(targetId: String): Long? = stateById[targetId]?.lastLaunchAtMs

    /**
     * Whether an AUTOMATIC watchdog relaunch for [targetId] is permitted at [nowMs].
     *
     * Denied while the target is stood down, or within [cooldownMs] of its previous automatic
     * relaunch. If [maxAutoRelaunchesInWindow] automatic relaunches already fall inside the trailing
     * [standDownWindowMs], the relaunch is denied and the target stands down. An allowed relaunch is
     * recorded in the window.
     */
    fun mayAutoRelaunch(targetId: String, nowMs: Long, cooldownMs: Long): RelaunchDecision {
        var decision: RelaunchDecision = RelaunchDecision.Allow
        var changed = false
        // The lambda runs under the map's per-key lock, so it only records the decision and
        // returns the new state. The projections are rebuilt after compute returns, because
        // touching stateById from inside the lambda is not allowed.
        stateById.compute(targetId) { _, existing ->
            val state = existing ?: TargetState()
            if (state.stoodDown) {
                // false here means the target was already stood down before this call. The denial
                // below passes true when this call causes the stand-down.
                decision = RelaunchDecision.DenyStoodDown(false)
                state
            } else if (state.lastAutoRelaunchAtMs != null && nowMs - state.lastAutoRelaunchAtMs < cooldownMs) {
                decision = RelaunchDecision.DenyCooldown
                state
            } else {
                // The stored window is pruned only on this path, so between checks it may still
                // hold entries older than standDownWindowMs.
                val window = prunedWindow(state.recentAutoRelaunchesMs, nowMs)
                // With the defaults, relaunches at 0 s, 60 s and 120 s are allowed, and a fourth
                // at 180 s stands the target down. At 300 s the entry from 0 s has aged out.
                if (window.size >= maxAutoRelaunchesInWindow) {
                    decision = RelaunchDecision.DenyStoodDown(true)
                    changed = true
                    // The denied attempt is not added to the window.
                    state.copy(stoodDown = true)
                } else {
                    decision = RelaunchDecision.Allow
                    changed = true
                    // lastLaunchAtMs is shared with interactive launches. lastAutoRelaunchAtMs
                    // alone drives the cooldown.
                    state.copy(
                        recentAutoRelaunchesMs = window + nowMs,
                        lastAutoRelaunchAtMs = nowMs,
                        lastLaunchAtMs = nowMs,
                    )
                }
            }
        }
        // Only a state-changing decision needs the projection sets re-derived.
        if (changed) refreshProjections()
        return decision
    }

    /**
     * Records the outcome of a ping reachability poll for [targetId] ([healthy] = reachable).
     * An unreachable ping ends the healthy streak; a reachable one starts or continues it
     * ([TargetState.healthyStreakStartMs]). Once a stood-down target's streak reaches
     * [sustainedHealthyMs], its automatic-relaunch window and cooldown are cleared and the
     * stand-down is lifted.
     */
    fun recordPingOutcome(targetId: String, healthy: Boolean, nowMs: Long) {
        var changed = false
        stateById.compute(targetId) { _, existing ->
            val state = existing ?: TargetState()
            if (!healthy) {
                // Dropping the streak does not affect either projection, so no refresh is needed.
                state.copy(healthyStreakStartMs = null)
            } else {
                // The first reachable ping only starts the streak. Lifting with the default needs
                // reachable pings spanning 120 s, for example one at 0 s and one at 120 s with no
                // unreachable ping between them.
                val streakStartMs = state.healthyStreakStartMs ?: nowMs
                // mayAutoRelaunch never resets the streak, so a streak that began before the
                // stand-down counts toward lifting it.
                if (state.stoodDown && nowMs - streakStartMs >= sustainedHealthyMs) {
                    changed = true
                    state.copy(
                        recentAutoRelaunchesMs = emptyList(),
                        lastAutoRelaunchAtMs = null,
                        stoodDown = false,
                        healthyStreakStartMs = streakStartMs,
                    )
                } else {
                    state.copy(healthyStreakStartMs = streakStartMs)
                }
            }
        }
        if (changed) refreshProjections()
    }

    /**
     * Records an interactive relaunch of [targetId] at [nowMs]. Clears the automatic-relaunch
     * window, the automatic cooldown, the stand-down and the healthy streak, and sets
     * [TargetState.lastLaunchAtMs] to [nowMs].
     */
    fun recordUserLaunch(targetId: String, nowMs: Long) {
        var changed = false
        stateById.compute(targetId) { _, existing ->
            val state = existing ?: TargetState()
            // changed is judged on the old state, since only stoodDown and the window size feed
            // the projections.
            changed = state.stoodDown || state.recentAutoRelaunchesMs.isNotEmpty()
            state.copy(
                recentAutoRelaunchesMs = emptyList(),
                lastAutoRelaunchAtMs = null,
                lastLaunchAtMs = nowMs,
                stoodDown = false,
                healthyStreakStartMs = null,
            )
        }
        if (changed) refreshProjections()
    }

    /**
     * Keeps the accounting for the given target ids and discards it for all others.
     */
    fun retainOnly(targetIds: Set<String>) {
        // Removing from the keys view removes the map entries. A concurrent update for a removed
        // id creates a fresh TargetState.
        val changed = stateById.keys.removeAll { it !in targetIds }
        if (changed) refreshProjections()
    }

    /**
     * An entry exactly standDownWindowMs old is excluded.
     */
    private fun prunedWindow(window: List<Long>, nowMs: Long): List<Long> =
        window.filter { nowMs - it < standDownWindowMs }

    /**
     * Re-derives both projection sets from the authoritative [stateById]. A stood-down target is
     * reported only in [standDownIds], never also in [recoveryStrugglingIds].
     */
    private fun refreshProjections() {
        val standDown = HashSet<String>()
        val struggling = HashSet<String>()
        for ((id, state) in stateById) {
            if (state.stoodDown) {
                standDown.add(id)
                continue
            }
            // Counts stored entries, pruned or not. With the defaults, two entries flag
            // struggling, one short of the three that make the next attempt stand the target down.
            if (state.recentAutoRelaunchesMs.size >= struggleAfterRelaunches) struggling.add(id)
        }
        // StateFlow skips emitting a set equal to the current value, so collectors see only real
        // changes.
        _standDownIds.value = standDown
        _recoveryStrugglingIds.value = struggling
    }

    private companion object {
        /** At most this many automatic relaunches inside [STAND_DOWN_WINDOW_MS] before standing down. */
        const val MAX_AUTO_RELAUNCHES_IN_WINDOW = 3

        /** The trailing window the automatic-relaunch budget is counted against. */
        const val STAND_DOWN_WINDOW_MS = 5 * 60 * 1000L

        /** An unbroken reachable streak at least this long lifts a stand-down. */
        const val SUSTAINED_HEALTHY_MS = 120_000L

        /** Window size from which a target that is not stood down counts as struggling. */
        const val STRUGGLE_AFTER_RELAUNCHES = MAX_AUTO_RELAUNCHES_IN_WINDOW - 1

    }
}
