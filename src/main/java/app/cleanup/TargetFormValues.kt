package app.cleanup

/**
 * All editable field values for a Kodi target.
 */
public data class TargetFormValues(
    val displayName: String,
    val packageName: String,
    val host: String,
    val port: Int,
    val username: String,
    val password: String,
    val watchdogEnabled: Boolean,
    val resetCooldownSec: Int,
    val postQuitDelaySec: Int,
    val autoRecoveryEnabled: Boolean,
    val rendererWatchEnabled: Boolean,
)
