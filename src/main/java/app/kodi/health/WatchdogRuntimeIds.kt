package app.kodi.health

/**
 * Target ids grouped by their current watchdog runtime state.
 */
data class WatchdogRuntimeIds(
    val resetInProgressIds: Set<String>,
    val standDownIds: Set<String>,
    val strugglingIds: Set<String>,
    val manualActionNeededIds: Set<String>,
    val rendererStallIds: Set<String>,
)
