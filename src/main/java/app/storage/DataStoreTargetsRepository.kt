/*
 * Keeps a list of KodiTarget records and a set of reset ids as JSON strings in a Preferences
 * DataStore. The targets string is passed through SecretCipher.encrypt before it is written and
 * through SecretCipher.decrypt after it is read. Both flows replace read IOExceptions with empty
 * preferences and hand each snapshot to a TargetFlowAdapter, which decodes it according to an
 * integer kind. Every edit runs inside database.edit as a single read-modify-write.
 */
package app.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.obteren.kodikeeper.data.KodiTarget
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * DataStore<Preferences>-backed TargetsRepository.
 */
class DataStoreTargetsRepository(val database: DataStore<Preferences>) : TargetsRepository {

    /**
     * Each collector starts its own collection of database.data. Kind 0 tells the adapter to
     * decrypt, decode, clamp and sort, and the adapter's cast needs this flow's element type to
     * stay List<KodiTarget>.
     */
    override val targetsFlow: Flow<List<KodiTarget>> = object : Flow<List<KodiTarget>> {
        override suspend fun collect(collector: FlowCollector<List<KodiTarget>>) {
            // An IOException becomes one empty-preferences emission, which decodes to an empty
            // list. Any other error still reaches the collector.
            database.data
                .catch { cause -> if (cause is IOException) emit(emptyPreferences()) else throw cause }
                .collect(TargetFlowAdapter(collector, this@DataStoreTargetsRepository, 0))
        }
    }

    /**
     * Kind 1 makes the adapter emit the decoded reset-id set, so the adapter's cast needs this
     * flow to stay Set<String>.
     */
    override val resetIdsFlow: Flow<Set<String>> = object : Flow<Set<String>> {
        override suspend fun collect(collector: FlowCollector<Set<String>>) {
            database.data
                .catch { cause -> if (cause is IOException) emit(emptyPreferences()) else throw cause }
                .collect(TargetFlowAdapter(collector, this@DataStoreTargetsRepository, 1))
        }
    }

    // Missing, blank or malformed JSON yields an empty set.
    internal fun loadResetIds(raw: String?): Set<String> {
        if (raw.isNullOrBlank()) return emptySet()
        return runCatching { json.decodeFromString<Set<String>>(raw) }.getOrDefault(emptySet())
    }

    // Missing, blank or malformed JSON yields an empty list.
    internal fun loadTargets(raw: String?): List<KodiTarget> {
        return decodeTargets(raw) ?: emptyList()
    }

    // Missing or blank JSON yields an empty list and malformed JSON null, so an edit can leave
    // stored targets it cannot read as they are instead of writing over them.
    internal fun decodeTargets(raw: String?): List<KodiTarget>? {
        if (raw.isNullOrBlank()) return emptyList()
        return runCatching { json.decodeFromString<List<KodiTarget>>(raw) }.getOrNull()
    }

    /**
     * Takes only the current snapshot, so it returns the clamped target as stored now. It returns
     * null when no target has this id or when the stored data cannot be read.
     */
    suspend fun findTarget(id: String): KodiTarget? = targetsFlow.first().firstOrNull { it.id == id }

    override suspend fun updateResetIds(id: String, add: Boolean) {
        database.edit { prefs ->
            val ids = loadResetIds(prefs[RESET_IDS_KEY]).toMutableSet()
            // Adding an id that is already present, or removing one that is absent, leaves the set
            // unchanged.
            if (add) ids.add(id) else ids.remove(id)
            // An empty set removes the key instead of storing "[]", and loadResetIds maps a
            // missing key to an empty set as well.
            if (ids.isEmpty()) {
                prefs.remove(RESET_IDS_KEY)
            } else {
                prefs[RESET_IDS_KEY] = DataStoreTargetsRepository.json.encodeToString(ids)
            }
        }
    }

    override suspend fun setWatchdogEnabled(id: String, enabled: Boolean) {
        // One read-modify-write of the encrypted list; an unknown id leaves it as it was.
        database.edit { prefs ->
            val raw = prefs[TARGETS_KEY]?.let { SecretCipher.decrypt(it) }
            val targets = loadTargets(raw)
            // An unknown id, or stored data that cannot be decoded, exits the edit without
            // changing prefs.
            if (targets.none { it.id == id }) return@edit
            val updated = targets.map { if (it.id == id) it.copy(watchdogEnabled = enabled) else it }
            // The list is written in stored order and is not clamped, because targetsFlow clamps
            // and sorts on every read.
            prefs[TARGETS_KEY] = SecretCipher.encrypt(json.encodeToString(updated))
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    companion object {
        /**
         * The same instance is used for every encode and decode here and in the edit helpers, so
         * all stored JSON shares one format.
         */
        internal val json = Json {
            prettyPrint = false
            useAlternativeNames = false
        }

        /**
         * Sorts by host ignoring case, so "alpha" comes before "Beta". Targets with equal hosts
         * keep their stored order because sortedWith is stable.
         */
        internal val caseInsensitiveOrder: Comparator<KodiTarget> =
            compareBy(String.CASE_INSENSITIVE_ORDER) { it.host }

        /**
         * Stored data is looked up by these key names, so renaming a key hides what was saved
         * under the old name.
         */
        val TARGETS_KEY = stringPreferencesKey("targets_json")
        val RESET_IDS_KEY = stringPreferencesKey("reset_in_progress_ids_json")
    }
}
