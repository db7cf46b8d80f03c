/*
 * Saves the edited target. It builds a target from the form values and upserts it into the
 * repository store. If the form enables the watchdog, it also switches that preference on. Finally
 * it makes the saved target the UI state's original and clears any test result.
 */
package app.cleanup

import kotlinx.coroutines.flow.first
import app.storage.TargetUpsert
import app.storage.WatchdogEnabledUpdate
import androidx.datastore.preferences.core.edit

class SaveTargetAction(
    private val viewModel: EditTargetViewModel,
    private val formValues: TargetFormValues,
    private val isNew: Boolean,
) {
    public suspend fun run() {
        val targetsRepository = viewModel.targetsRepository
        // For a new target, nothing is saved if the current targets list is non-empty.
        if (isNew) {
            val targets = targetsRepository.targetsFlow.first()
            if (targets.isNotEmpty()) {
                return Unit
            }
        }
        val target = EditTargetViewModel.buildTarget(viewModel, formValues)
        val dataStore = targetsRepository.database
        dataStore.edit(TargetUpsert(target, targetsRepository, null))
        if (formValues.watchdogEnabled) {
            // The current flag is read first, so the store is written only when the watchdog is
            // still off.
            val isEnabled = viewModel.watchdogPrefs.watchdogEnabledFlow.first()
            if (!isEnabled) {
                viewModel.watchdogPrefs.database.edit(WatchdogEnabledUpdate(true, null))
            }
        }
        val mutableUiState = viewModel.mutableUiState
        // The compare-and-set is retried until no other update to the state lands between the read
        // and the write, so concurrent changes are not overwritten.
        do {
            val value = mutableUiState.value
        } while (!mutableUiState.compareAndSet(value, value.copy(original = target, testResult = null)))
        return Unit
    }
}
