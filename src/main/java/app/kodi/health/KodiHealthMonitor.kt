package app.kodi.health

import app.kodi.KodiAuthException
import app.kodi.KodiClient
import app.kodi.KodiHttpException
import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Pings targets through [client] and keeps the latest [ReachabilityState] per target id.
 */
class KodiHealthMonitor(private val client: KodiClient) {
    private val states = MutableStateFlow<Map<String, ReachabilityState>>(emptyMap())
    val reachability: StateFlow<Map<String, ReachabilityState>> = states.asStateFlow()

    /**
     * A rejected login (401) means the web server is up but the stored credentials are wrong; any
     * other failure counts as unreachable.
     */
    suspend fun check(target: KodiTarget) {
        val problem = client.ping(target).exceptionOrNull()
        val state = when {
            problem == null -> ReachabilityState.Reachable
            problem is KodiAuthException || (problem is KodiHttpException && problem.code == 401) -> ReachabilityState.AuthFailed
            else -> ReachabilityState.Unreachable
        }
        states.update { it + (target.id to state) }
    }

    /** Drops the results of targets that are no longer stored. */
    fun retainOnly(ids: Set<String>) {
        states.update { current -> current.filterKeys { it in ids } }
    }
}
