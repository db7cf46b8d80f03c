package app.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.obteren.kodikeeper.data.LastActionRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * The last reset, relaunch or recovery per target id, kept in memory in [state] and persisted as
 * one JSON map in [dataStore]. The persisted map is merged in once at start (LoadLastActions).
 */
class LastActionStore(
    @JvmField val dataStore: DataStore<Preferences>,
    @JvmField val scope: CoroutineScope,
) {
    @JvmField
    val state = MutableStateFlow<Map<String, LastActionRecord>>(emptyMap())

    val records: StateFlow<Map<String, LastActionRecord>> = state.asStateFlow()

    init {
        scope.launch(block = LoadLastActions(this))
    }

    /** Replaces the record of [targetId] and persists the whole map. */
    fun recordAction(targetId: String, record: LastActionRecord) {
        state.update { it + (targetId to record) }
        scope.launch(block = SaveLastActions(this, state.value, null))
    }

    // Missing, blank or malformed JSON yields an empty map.
    internal fun decodeRecords(raw: String?): Map<String, LastActionRecord> {
        if (raw.isNullOrBlank()) return emptyMap()
        return runCatching { json.decodeFromString<Map<String, LastActionRecord>>(raw) }.getOrDefault(emptyMap())
    }

    companion object {
        /** The on-disk key; renaming it leaves stored records unread. */
        val recordsKey = stringPreferencesKey("last_actions_json")

        internal val json = Json { ignoreUnknownKeys = true }
    }
}
