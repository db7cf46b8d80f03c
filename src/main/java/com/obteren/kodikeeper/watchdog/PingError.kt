package com.obteren.kodikeeper.watchdog

// =========================================================================================
// Ping result types
// =========================================================================================

/** A typed, non-exceptional ping failure. */
sealed class PingError {
    /** Nothing listening at host:port (connection refused, unreachable). */
    data object ConnectionRefused : PingError()

    /** The connection did not establish or the response did not arrive in time. */
    data object Timeout : PingError()

    /** Kodi answered with a non-success HTTP status. */
    data class HttpStatus(val code: Int) : PingError()

    /**
     * Catch-all for any failure not matched by the cases above; message carries the only detail.
     */
    data class Other(val message: String) : PingError()
}
