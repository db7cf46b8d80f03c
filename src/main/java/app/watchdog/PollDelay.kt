package app.watchdog

import kotlinx.coroutines.delay

/**
 * Default wait for [TargetResetCoordinator]: suspends for the given milliseconds.
 */
internal val pollDelay: suspend (Long) -> Unit = { delayMs -> delay(delayMs) }
