package app.watchdog

import com.obteren.kodikeeper.data.KodiTarget
import app.kodi.KodiClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import rescue.AccessibilityRecovery
import app.storage.TargetsRepository

/**
 * Hands out each target's watchdog status stream, served by [watchdog].
 */
internal class TargetResetCoordinator(
    private val accessibilityRecovery: AccessibilityRecovery,
    private val watchdog: TargetWatchdog,
    launcher: ApplicationLauncher,
    targets: TargetsRepository,
    client: KodiClient,
    probeFactory: (KodiTarget) -> Any?,
    clock: () -> Long = readClock,
    delayCallback: suspend (Long) -> Unit = pollDelay,
) : AutoRecoveryResetCoordinator {

    private val _results = MutableSharedFlow<Pair<String, ResetResult>>(extraBufferCapacity = 64)

    /** The steps of every reset run through [reset], as the Home card reads them. */
    override val results: Flow<Pair<String, ResetResult>> = _results.asSharedFlow()

    /**
     * Shows a running reset's phase as the target's ongoing notification, removes it when the
     * reset ends, and posts the alert when it fails. Set by the owner (App).
     */
    var notifier: WatchdogNotifier? = null

    /**
     * Each target's status stream comes straight from the watchdog, unchanged; this class adds no
     * filtering or caching of its own.
     */
    override fun reset(target: KodiTarget): Flow<TargetWatchdogState> = watchdog.observeStatus(target)
        .onEach { state ->
            _results.emit(target.id to state.toResetResult())
            notifier?.showStatus(target, state.toWatchdogStatus())
        }
        .onCompletion { notifier?.showStatus(target, WatchdogStatus.Idle) }
}
