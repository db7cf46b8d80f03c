package app.kodi.health

/**
 * What a target's card shows, in the priority order the home state applies: a running reset, the
 * watchdog switched off, recovery needing the user, a suspected renderer stall, then what the last
 * ping of Kodi's web server found.
 */
enum class TargetStatus {
    Resetting,
    WatchdogOff,
    ManualActionNeeded,
    RendererStallSuspected,
    RecoveryPaused,
    RecoveryStruggling,
    Checking,
    Healthy,
    AuthFailed,
    WebServerUnreachable,
}
