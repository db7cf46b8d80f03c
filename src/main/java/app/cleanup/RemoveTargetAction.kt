package app.cleanup

import app.storage.TargetRemoval
import androidx.datastore.preferences.core.edit

class RemoveTargetAction(
    private val viewModel: EditTargetViewModel,
    private val targetId: String,
) {
    /**
     * Deletes the target [targetId] in a read-write transaction on the repository database.
     */
    public suspend fun run() {
        val targetsRepository = viewModel.targetsRepository
        val dataStore = targetsRepository.database
        val removal = TargetRemoval(targetsRepository, targetId, null)
        dataStore.edit(removal)
        return Unit
    }
}
