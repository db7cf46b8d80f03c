/*
 * Reads the stored action records once and merges them into the owner's in-memory state.
 */
package app.storage

import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal class LoadLastActions(
    private val owner: LastActionStore,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure, whether reading or decoding, is swallowed and leaves the state unchanged.
        runCatching {
            // first() takes only the current snapshot instead of following later changes.
            val actionPrefs = owner.dataStore.data
                .catch { cause -> if (cause is IOException) emit(emptyPreferences()) else throw cause }
                .first()
            val persisted = owner.decodeRecords(actionPrefs[LastActionStore.recordsKey])
            // Entries already in memory take precedence over the persisted ones.
            owner.state.update { persisted + it }
        }
    }
}
