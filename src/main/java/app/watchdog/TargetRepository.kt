package app.watchdog

import com.obteren.kodikeeper.data.KodiTarget
import app.kodi.KodiClient
import kotlinx.coroutines.flow.Flow
import rescue.GamepadRescuer
import app.storage.TargetsRepository

/**
 * Hands out each target's watchdog status stream, served by [watchdog].
 */
internal class TargetRepository(
    private val controller: GamepadRescuer,
    private val watchdog: TargetWatchdog,
    launcher: WatchdogLauncher,
    targets: TargetsRepository,
    client: KodiClient,
    probeFactory: (KodiTarget) -> Any?,
    clock: () -> Long = readClock,
    delayCallback: suspend (Long) -> Unit = pollDelay,
) : AutoRecoveryResetCoordinator {

    /**
     * Each target's status stream comes straight from the watchdog, unchanged; this class adds no
     * filtering or caching of its own.
     */
    override fun statusFor(target: KodiTarget): Flow<WatchdogStatus> = watchdog.statusFor(target)
}
