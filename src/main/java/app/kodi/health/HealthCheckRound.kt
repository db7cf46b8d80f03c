package app.kodi.health

import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * One round of health checks over the stored targets.
 */
object HealthCheckRound {
    /**
     * Pings each target in turn, stopping early when [scope] is cancelled, then forgets the
     * results of targets that are gone.
     */
    @JvmStatic
    suspend fun run(scope: CoroutineScope, monitor: KodiHealthMonitor, targets: List<KodiTarget>) {
        for (target in targets) {
            scope.ensureActive()
            monitor.check(target)
        }
        monitor.retainOnly(targets.mapTo(HashSet()) { it.id })
    }
}
