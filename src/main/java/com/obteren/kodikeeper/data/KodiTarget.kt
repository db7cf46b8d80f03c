package com.obteren.kodikeeper.data

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * One Kodi instance configuration.
 */
@Serializable
data class KodiTarget(
    @JvmField
    val id: String = UUID.randomUUID().toString(),
    val displayName: String,
    val packageName: String,
    @JvmField
    val host: String = "127.0.0.1",
    @JvmField
    val port: Int = 8080,
    val username: String = "kodi",
    val password: String = "",
    @JvmField
    val watchdogEnabled: Boolean = true,
    val autoRecoveryEnabled: Boolean = false,
    val rendererWatchEnabled: Boolean = false,
    /** Seconds before watchdog issues another hard reset after the previous one. [10, 600]. */
    val resetCooldownSec: Int = 60,
    /** Delay in seconds after a quit. [0, 30]. */
    val postQuitDelaySec: Int = 10,
) {
    /**
     * Returns a copy with both timeouts forced into their documented ranges and every other field
     * untouched, so a cooldown of 5 becomes 10 and a post-quit delay of 45 becomes 30.
     */
    fun clampTimeouts(): KodiTarget = copy(
        resetCooldownSec = resetCooldownSec.coerceIn(10, 600),
        postQuitDelaySec = postQuitDelaySec.coerceIn(0, 30),
    )

    /** Where Kodi's web server answers, "host:port", as the target card shows it. */
    val address: String get() = "$host:$port"
}
