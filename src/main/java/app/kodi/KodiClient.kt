package app.kodi

import com.obteren.kodikeeper.data.KodiTarget

/**
 * The Kodi JSON-RPC calls the watchdog jobs make. A failure comes back as a failed Result holding
 * a KodiException (auth, HTTP status, network, protocol or RPC error).
 */
interface KodiClient {
    suspend fun ping(target: KodiTarget): Result<Any>

    suspend fun quit(target: KodiTarget): Result<Any>

    suspend fun getInfoBooleans(
        target: KodiTarget,
        keys: List<String>,
        timeoutMillis: Long,
    ): Result<Map<String, Boolean>>
}
