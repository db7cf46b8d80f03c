package app.kodi.health

/**
 * The single state the Home screen renders. [isIdle] is true once loading has
 * finished and there are no targets.
 */
data class HomeUiState(
    val isWatchdogGloballyEnabled: Boolean,
    val targets: List<TargetRowState>,
    val isLoadingTargets: Boolean,
) {
    /**
     * Loading hides an empty list, so an empty list isn't idle until loading ends.
     */
    val isIdle: Boolean get() = !isLoadingTargets && targets.isEmpty()

    /** The home screen's names for the three values; Java reads [loading] as a field. */
    @JvmField
    val loading: Boolean = isLoadingTargets
    val items: List<TargetRowState> get() = targets
    val globalWatchdog: Boolean get() = isWatchdogGloballyEnabled

    /** Finish is offered once the list has loaded and at least one Kodi is stored. */
    val canFinish: Boolean get() = !isLoadingTargets && targets.isNotEmpty()
}
