package app.watchdog

import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.flow.Flow

/**
 * Runs one relaunch sequence for a target per collection of [observeStatus] and reports each step.
 */
interface Watchdog {
    fun observeStatus(target: KodiTarget): Flow<TargetWatchdogState>
}
