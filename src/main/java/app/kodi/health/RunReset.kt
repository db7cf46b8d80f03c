package app.kodi.health

import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect

/**
 * Runs one reset of [target]: forwards the coordinator's progress to the card and,
 * on failure, shows the error for retryDelayMillis before clearing it. The pending
 * entry for the target is always removed at the end.
 */
internal suspend fun HomeViewModel.runReset(target: KodiTarget) {
    val id = target.id
    try {
        try {
            // Each step reaches the card through resetCoordinator.results (see HomeViewModel's init).
            resetCoordinator.reset(target).collect()
        } catch (e: CancellationException) {
            // Rethrown, so cancellation ends the run instead of showing a failure.
            throw e
        } catch (e: Throwable) {
            putProgress(id, ResetProgress("Failed: " + (e.message ?: "unknown error")))
            // If cancelled during this delay, clearProgress is skipped.
            delay(retryDelayMillis)
            clearProgress(id)
        }
    } finally {
        // Removed on every exit, so resetNow can start again.
        resetJobs.remove(id)
    }
}
