package app.watchdog

import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that switches the watchdog off for [target] in the
 * targets store of [watchdog].
 */
internal fun disableWatchdogBlock(
    watchdog: TargetWatchdog,
    target: KodiTarget,
): suspend CoroutineScope.() -> Unit = {
    watchdog.targets.setWatchdogEnabled(target.id, false)
}
