package app.storage

import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.flow.Flow

/**
 * The stored Kodi targets and the ids of targets with a reset in progress.
 */
interface TargetsRepository {
    val targetsFlow: Flow<List<KodiTarget>>

    val resetIdsFlow: Flow<Set<String>>

    /** Adds [id] to the reset-in-progress set when [add] is true, otherwise removes it. */
    suspend fun updateResetIds(id: String, add: Boolean)

    /** Turns the watchdog of the stored target [id] on or off; an unknown id changes nothing. */
    suspend fun setWatchdogEnabled(id: String, enabled: Boolean)
}
