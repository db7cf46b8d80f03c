/*
 * Builds the watchdog's status flow and the two polling waits that TargetRelauncher uses to decide
 * whether a target is down or back up. observeStatus creates a new relauncher for each collection,
 * so each collector starts its own restart cycle. awaitOnline and awaitExit use the same loop:
 * ping, judge the result, give up at a clock deadline, otherwise sleep for the poll interval and
 * ping again. Both treat an auth rejection (KodiAuthException or HTTP 401) as proof that the
 * target is running.
 */
package app.watchdog

import app.kodi.KodiAuthException
import app.kodi.KodiClient
import app.kodi.KodiHttpException
import app.storage.TargetsRepository
import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.math.max

class TargetWatchdog(
    internal val client: KodiClient,
    internal val targets: TargetsRepository,
    internal val launcher: ApplicationLauncher,
    internal val relaunchCallback: (String, Long) -> Unit,
) : Watchdog {
    internal val clock: () -> Long = { System.currentTimeMillis() }

    override fun observeStatus(target: KodiTarget): Flow<TargetWatchdogState> = flow {
        TargetRelauncher(this@TargetWatchdog, target).run(this)
    }

    // Polls until the target answers; an auth rejection also counts as online. False on timeout.
    internal suspend fun awaitOnline(target: KodiTarget): Boolean {
        val deadline = clock() + AUTO_RELAUNCH_ONLINE_TIMEOUT_MS
        var result = client.ping(target)
        while (true) {
            if (result.isSuccess) return true
            val problem = result.exceptionOrNull()
            if (problem is KodiAuthException || (problem is KodiHttpException && problem.code == 401)) return true
            val now = clock()
            if (now >= deadline) return false
            // The sleep is capped by the time left, so with 400 ms to the deadline it waits 400 ms
            // rather than 1000, and the next check falls at the deadline.
            delay(minOf(AUTO_RELAUNCH_ONLINE_POLL_MS, max(0L, deadline - now)))
            result = client.ping(target)
        }
    }

    // Polls until the target stops answering (a failure other than an auth rejection). False on timeout.
    internal suspend fun awaitExit(target: KodiTarget): Boolean {
        // With a 6000 ms timeout and a 250 ms poll interval, this makes roughly two dozen pings
        // before returning false.
        val deadline = clock() + AUTO_RELAUNCH_EXIT_TIMEOUT_MS
        var result = client.ping(target)
        while (true) {
            // A successful ping, or a failure that is an auth rejection, means the target is still
            // up, so polling continues.
            if (result.isFailure) {
                val problem = result.exceptionOrNull()
                if (problem == null || (problem !is KodiAuthException && (problem !is KodiHttpException || problem.code != 401))) {
                    return true
                }
            }
            val now = clock()
            if (now >= deadline) return false
            delay(minOf(AUTO_RELAUNCH_EXIT_POLL_MS, max(0L, deadline - now)))
            result = client.ping(target)
        }
    }

    internal companion object {
        const val AUTO_RELAUNCH_ONLINE_TIMEOUT_MS = 30_000L
        const val AUTO_RELAUNCH_ONLINE_POLL_MS = 1_000L
        const val AUTO_RELAUNCH_EXIT_TIMEOUT_MS = 6_000L
        const val AUTO_RELAUNCH_EXIT_POLL_MS = 250L
        /**
         * Caps the total number of launches in one cycle, counted by TargetRelauncher.attempts.
         */
        const val AUTO_RELAUNCH_RETRY_BUDGET = 2
    }
}
