package app.storage

import androidx.datastore.preferences.core.edit
import com.obteren.kodikeeper.data.LastActionRecord
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.encodeToString

/**
 * Writes [records] as the persisted last-action map of [owner]; launched after each change.
 */
class SaveLastActions(
    private val owner: LastActionStore,
    private val records: Map<String, LastActionRecord>,
    // An unused trailing parameter that callers pass (always null).
    @Suppress("UNUSED_PARAMETER") unused: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.dataStore.edit { prefs ->
            prefs[LastActionStore.recordsKey] = LastActionStore.json.encodeToString(records)
        }
    }
}
