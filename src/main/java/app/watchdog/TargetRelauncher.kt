/*
 * Runs one restart cycle for a target and reports each step as a TargetWatchdogState on the given
 * collector. run marks the target as resetting, asks it to quit and waits for it to exit,
 * force-stopping it once if needed, then hands off to relaunchLoop. relaunchLoop launches the
 * target and waits for it to come online, retrying after a force-stop. run sets collector,
 * startTime and attempts, and relaunchLoop reads them, so run must be the entry point.
 */
package app.watchdog

import app.watchdog.TargetWatchdog.Companion.AUTO_RELAUNCH_RETRY_BUDGET
import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class TargetRelauncher(
    private val watchdog: TargetWatchdog,
    private val target: KodiTarget,
) {
    private lateinit var collector: FlowCollector<TargetWatchdogState>
    private var startTime = 0L
    private var attempts = 0
    private val packageName = target.packageName

    suspend fun run(collector: FlowCollector<TargetWatchdogState>) {
        this.collector = collector
        startTime = with(watchdog) { clock() }
        collector.emit(TargetWatchdogState.Started(target.id))
        try {
            watchdog.targets.updateResetIds(target.id, true)
            val quitResult = watchdog.client.quit(target)
            // A failed quit request does not end the cycle; the exit wait below still decides
            // whether the target stopped.
            if (quitResult.isSuccess) {
                collector.emit(TargetWatchdogState.QuitRequested)
            }
            collector.emit(TargetWatchdogState.ExitWaitStarted)

            // Wait for the target to exit; force-stop it once if it does not.
            if (!watchdog.awaitExit(target)) {
                collector.emit(TargetWatchdogState.Unresponsive)
                watchdog.launcher.forceStop(packageName)
                if (!watchdog.awaitExit(target)) {
                    collector.emit(TargetWatchdogState.ResetFailure(AutoRecoveryOutcome.EXIT_TIMEOUT))
                    return
                }
            }
            relaunchLoop()
        } finally {
            // NonCancellable lets the reset flag be cleared even when the collecting coroutine is
            // cancelled mid-cycle.
            withContext(NonCancellable) { watchdog.targets.updateResetIds(target.id, false) }
        }
    }

    private suspend fun relaunchLoop() {
        while (true) {
            attempts += 1
            collector.emit(TargetWatchdogState.RelaunchAttemptStarted)
            // postQuitDelaySec is in seconds, so a value of 3 waits 3000 ms before every launch,
            // retries included.
            delay(target.postQuitDelaySec * 1_000L)
            collector.emit(TargetWatchdogState.RelaunchRequested)
            if (!watchdog.launcher.launch(packageName)) {
                collector.emit(TargetWatchdogState.ResetFailure(AutoRecoveryOutcome.RELAUNCH_FAILED))
                return
            }

            with(watchdog) { relaunchCallback(target.id, clock()) }

            collector.emit(TargetWatchdogState.RelaunchCompleted)
            if (watchdog.awaitOnline(target)) {
                collector.emit(TargetWatchdogState.RelaunchSucceeded(with(watchdog) { clock() } - startTime))
                return
            }
            // With a budget of 2, the first unhealthy launch is retried once and the second ends
            // the cycle.
            if (attempts >= AUTO_RELAUNCH_RETRY_BUDGET) {
                collector.emit(TargetWatchdogState.ResetFailure(AutoRecoveryOutcome.UNHEALTHY_AFTER_RELAUNCH))
                return
            }
            collector.emit(TargetWatchdogState.Unresponsive)
            watchdog.launcher.forceStop(packageName)
            watchdog.awaitExit(target)
        }
    }
}
