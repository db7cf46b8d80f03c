package app.cleanup

import app.storage.TargetRepository
import app.storage.TargetRemoval
import androidx.datastore.preferences.core.edit

class RemoveTargetAction(
    private val viewModel: EditTargetViewModel,
    private val targetName: String,
) {
    /**
     * Deletes the named target inside a read-write transaction on the repository database.
     */
    public suspend fun run() {
        val targetsRepository = viewModel.targetsRepository as TargetRepository
        val readWriteTransactionRunner = targetsRepository.database
        val suspendLambda = TargetRemoval(targetsRepository, targetName, null)
        readWriteTransactionRunner.edit(suspendLambda)
        return Unit
    }
}
