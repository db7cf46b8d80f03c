package app.watchdog

/**
 * Default clock for [TargetResetCoordinator]: the system wall clock,
 * milliseconds since the epoch.
 */
internal val readClock: () -> Long = System::currentTimeMillis
