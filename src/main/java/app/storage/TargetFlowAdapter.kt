/*
 * Decodes each preferences snapshot into the value that one of the repository's flows emits,
 * chosen by kind.
 */
package app.storage

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that decodes the IO-guarded preferences emission.
 * targetsFlow: decrypt + clamp + sort.
 * resetIdsFlow: parse the ID set directly.
 */
class TargetFlowAdapter<T>(
    private val downstream: FlowCollector<T>,
    private val repository: DataStoreTargetsRepository,
    private val kind: Int,
) : FlowCollector<Preferences> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(prefs: Preferences) {
        // Kind 0 produces targets and every other value produces reset ids. Each unchecked cast is
        // sound only when kind matches the downstream element type.
        when (kind) {
            0 -> {
                // Decryption runs only when the key is present. A missing key gives null, which
                // loadTargets turns into an empty list.
                val raw = prefs[DataStoreTargetsRepository.TARGETS_KEY]?.let { SecretCipher.decrypt(it) }
                // Each target is clamped first, then the list is sorted by host ignoring case.
                val value = repository.loadTargets(raw)
                    .map { it.clampTimeouts() }
                    .sortedWith(DataStoreTargetsRepository.caseInsensitiveOrder)
                downstream.emit(value as T)
            }

            else -> {
                val value = repository.loadResetIds(prefs[DataStoreTargetsRepository.RESET_IDS_KEY])
                downstream.emit(value as T)
            }
        }
    }
}
