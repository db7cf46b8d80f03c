package app.kodi.health

/**
 * Target ids grouped by their current watchdog runtime state.
 */
data class WatchdogRuntimeIds(
    @JvmField
    val resetInProgressIds: Set<String>,
    @JvmField
    val standDownIds: Set<String>,
    @JvmField
    val strugglingIds: Set<String>,
    @JvmField
    val manualActionNeededIds: Set<String>,
    @JvmField
    val rendererStallIds: Set<String>,
)
