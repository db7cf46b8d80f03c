package app.watchdog

/**
 * The system wall clock, milliseconds since the epoch.
 */
internal val systemClock: () -> Long = System::currentTimeMillis
