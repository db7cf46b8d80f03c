package com.obteren.kodikeeper.watchdog

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Per-instance suspected-stalled-GUI tracker.
 *
 * Keyed by target id. A target is added via [markSuspected] and dropped via
 * [clear] or [retainOnly]; every change is published on [suspectedStuckIds].
 */
class GuiStallTracker {

    /**
     * Concurrent key set, so mark, clear and retain may run on different threads without an outer
     * lock.
     */
    private val suspected: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val _suspectedStuckIds = MutableStateFlow<Set<String>>(emptySet())
    val suspectedStuckIds: StateFlow<Set<String>> = _suspectedStuckIds.asStateFlow()

    /**
     * Adds [targetId] as suspected-GUI-frozen. Returns `true` if it was not
     * already suspected.
     */
    fun markSuspected(targetId: String): Boolean {
        // Publishes only on a real change, so marking an id that is already suspected emits
        // nothing.
        val added = suspected.add(targetId)
        if (added) publish()
        return added
    }

    /**
     * Removes [targetId] from the suspected set.
     *
     * Returns `true` if the target was previously suspected.
     */
    fun clear(targetId: String): Boolean {
        val removed = suspected.remove(targetId)
        if (removed) publish()
        return removed
    }

    /**
     * Drops any suspected entries whose id is not in [ids].
     */
    fun retainOnly(ids: Set<String>) {
        var changed = false
        // Snapshot to iterate safely; a concurrent add/remove is benign.
        val iter = suspected.toHashSet().iterator()
        while (iter.hasNext()) {
            val id = iter.next()
            if (id !in ids) {
                // Counts only entries this call removed; an id cleared concurrently leaves changed
                // false.
                if (suspected.remove(id)) changed = true
            }
        }
        if (changed) publish()
    }

    /** A consumer-visible read of suspicion for [targetId]. */
    fun isSuspected(targetId: String): Boolean = targetId in suspected

    @Synchronized
    private fun publish() {
        // Publishes a copy so collectors never see later mutations of the live set. Synchronized,
        // so a copy taken before a later change is never written after that change's copy.
        _suspectedStuckIds.value = suspected.toHashSet()
    }
}
