package app.storage

import androidx.datastore.preferences.core.MutablePreferences
import com.obteren.kodikeeper.data.KodiTarget
import kotlin.coroutines.Continuation
import kotlinx.serialization.encodeToString

internal class TargetUpsert(
    private val target: KodiTarget,
    private val repository: DataStoreTargetsRepository,
    // An unused trailing parameter that callers pass (always null).
    @Suppress("UNUSED_PARAMETER") unused: Continuation<*>? = null,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Clamping before storing makes the persisted copy match what targetsFlow emits.
        val clamped = target.clampTimeouts()
        val existingRaw = prefs[DataStoreTargetsRepository.TARGETS_KEY]?.let { SecretCipher.decrypt(it) }
        // Stored targets that do not decode are left as they are, not replaced by this one.
        val updated = (repository.decodeTargets(existingRaw) ?: return).toMutableList()
        val idx = updated.indexOfFirst { it.id == clamped.id }
        // Replacing in place keeps an existing target's position and stops duplicate ids. An
        // unseen id is appended.
        if (idx >= 0) updated[idx] = clamped else updated.add(clamped)
        prefs[DataStoreTargetsRepository.TARGETS_KEY] = SecretCipher.encrypt(DataStoreTargetsRepository.json.encodeToString(updated))
    }
}
