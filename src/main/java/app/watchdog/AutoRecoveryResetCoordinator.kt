package app.watchdog

import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.flow.Flow

/**
 * Resets a target (quit, wait for exit, relaunch, wait until it answers). [reset] is cold: each
 * collection runs one sequence. [results] carries the steps of every running reset, keyed by
 * target id, for observers that did not start it.
 */
interface AutoRecoveryResetCoordinator {
    fun reset(target: KodiTarget): Flow<TargetWatchdogState>

    val results: Flow<Pair<String, ResetResult>>
}
