package app.kodi.health

/**
 * Outcome of the last ping of a target's web server. The home state maps the values by their
 * order: Reachable to Healthy, AuthFailed to AuthFailed, Unreachable to WebServerUnreachable.
 */
enum class ReachabilityState {
    Reachable,
    AuthFailed,
    Unreachable,
}
