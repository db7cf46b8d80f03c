package app.storage

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation
import kotlinx.serialization.encodeToString

internal class TargetRemoval(
    private val repository: DataStoreTargetsRepository,
    private val id: String,
    // An unused trailing parameter that callers pass (always null).
    @Suppress("UNUSED_PARAMETER") unused: Continuation<*>? = null,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        val raw = prefs[DataStoreTargetsRepository.TARGETS_KEY]?.let { SecretCipher.decrypt(it) }
        // Stored targets that do not decode are left as they are, not dropped with this one.
        val updated = (repository.decodeTargets(raw) ?: return).filterNot { it.id == id }
        // Dropping the key when no targets remain sends later reads down the null path, which
        // yields an empty list.
        if (updated.isEmpty()) {
            prefs.remove(DataStoreTargetsRepository.TARGETS_KEY)
        } else {
            prefs[DataStoreTargetsRepository.TARGETS_KEY] =
                SecretCipher.encrypt(DataStoreTargetsRepository.json.encodeToString(updated))
        }
    }
}
