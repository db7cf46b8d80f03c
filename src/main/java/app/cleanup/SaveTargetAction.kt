package app.cleanup

import kotlinx.coroutines.flow.first
import app.storage.TargetRepository
import app.storage.TargetUpsert
import app.storage.WatchdogEnabledUpdate
import app.storage.WatchdogPrefsStoreImpl
import androidx.datastore.preferences.core.edit

class SaveTargetAction(
    private val viewModel: EditTargetViewModel,
    private val formValues: TargetFormValues,
    private val checkDuplicates: Boolean,
) {
    public suspend fun run() {
        val targetsRepository = viewModel.targetsRepository as TargetRepository
        // With duplicate checking on, nothing is saved if the current targets list is non-empty.
        if (checkDuplicates) {
            val targets = targetsRepository.targetsFlow.first() as Collection<*>
            if (targets.isNotEmpty()) {
                return Unit
            }
        }
        val target = EditTargetViewModel.buildTarget(viewModel, formValues)
        val readWriteTransactionRunner = targetsRepository.database
        readWriteTransactionRunner.edit(TargetUpsert(target, targetsRepository, null))
        // Enabling the watchdog on a target also turns the watchdog preference on, writing only
        // when it is off.
        if (formValues.watchdogEnabled) {
            val isEnabled = (viewModel.watchdogPrefs as WatchdogPrefsStoreImpl).watchdogEnabledFlow.first() as Boolean
            if (!isEnabled) {
                (viewModel.watchdogPrefs as WatchdogPrefsStoreImpl).database.edit(WatchdogEnabledUpdate(true, null))
            }
        }
        val mutableUiState = viewModel.mutableUiState
        // Compare-and-set retry, so a concurrent state update is not lost. The saved target
        // becomes the original and the old test result is cleared.
        do {
            val value = mutableUiState.value as EditTargetUiState
        } while (!mutableUiState.compareAndSet(value, value.copy(original = target, testResult = null)))
        return Unit
    }
}
