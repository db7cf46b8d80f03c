package app.kodi.health

/**
 * The single state the Home screen renders. [isIdle] is true once loading has
 * finished and there are no targets.
 */
data class HomeUiState(
    val isWatchdogGloballyEnabled: Boolean,
    val targets: List<TargetUiState>,
    val isLoadingTargets: Boolean,
) {
    /**
     * Loading hides an empty list, so an empty list isn't idle until loading ends.
     */
    val isIdle: Boolean get() = !isLoadingTargets && targets.isEmpty()

    /** Finish is offered once the list has loaded and at least one Kodi is stored. */
    val canFinish: Boolean get() = !isLoadingTargets && targets.isNotEmpty()
}
