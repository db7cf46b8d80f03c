package app.cleanup


class LoadTargetAction(
    private val viewModel: EditTargetViewModel,
    private val targetId: String?,
) {
    public suspend fun run() {
        // A null id skips the lookup and publishes a state with no original target.
        val target = if (targetId == null) {
            null
        } else {
            viewModel.targetsRepository.findTarget(targetId)
        }
        val uiState = EditTargetUiState(false, target, null)
        val uiStateFlow = viewModel.mutableUiState
        uiStateFlow.value = uiState
        return Unit
    }
}
