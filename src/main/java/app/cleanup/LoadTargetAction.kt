package app.cleanup

import app.storage.TargetRepository

class LoadTargetAction(
    private val viewModel: EditTargetViewModel,
    private val targetName: String?,
) {
    public suspend fun run() {
        // A null name skips the lookup and publishes a state with no original target.
        val target = if (targetName == null) {
            null
        } else {
            (viewModel.targetsRepository as TargetRepository).findTarget(targetName)
        }
        val uiState = EditTargetUiState(false, target, null)
        val uiStateFlow = viewModel.mutableUiState
        uiStateFlow.value = uiState
        return Unit
    }
}
