package app.cleanup

import c2.K_2
import app.storage.TargetRepository
import app.storage.TargetUpsert
import app.storage.WatchdogEnabledUpdate
import app.storage.WatchdogPrefsStoreImpl

class SaveTargetAction(
    private val viewModel: EditTargetViewModel,
    private val formValues: TargetFormValues,
    private val checkDuplicates: Boolean,
) {
    public suspend fun run() {
        val targetsRepository = viewModel.targetsRepository as TargetRepository
        // With duplicate checking on, nothing is saved if the current targets list is non-empty.
        if (checkDuplicates) {
            val targets = K_2.k(targetsRepository.targetsFlow) as Collection<*>
            if (targets.isNotEmpty()) {
                return Unit
            }
        }
        val target = viewModel.buildTarget(formValues)
        val readWriteTransactionRunner = targetsRepository.database
        Q1.a_2.q(readWriteTransactionRunner, TargetUpsert(target, targetsRepository, null))
        // Enabling the watchdog on a target also turns the watchdog preference on, writing only
        // when it is off.
        if (formValues.watchdogEnabled) {
            val isEnabled = K_2.k((viewModel.watchdogPrefs as WatchdogPrefsStoreImpl).watchdogEnabledFlow) as Boolean
            if (!isEnabled) {
                Q1.a_2.q((viewModel.watchdogPrefs as WatchdogPrefsStoreImpl).database, WatchdogEnabledUpdate(true, null))
            }
        }
        val mutableUiState = viewModel.mutableUiState
        // Compare-and-set retry, so a concurrent state update is not lost. The saved target
        // becomes the original and the old test result is cleared.
        do {
            val value = mutableUiState.value as EditTargetUiState
        } while (!mutableUiState.i(value, value.copy(original = target, testResult = null)))
        return Unit
    }
}
