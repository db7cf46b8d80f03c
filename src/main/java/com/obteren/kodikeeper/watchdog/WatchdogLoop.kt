package com.obteren.kodikeeper.watchdog

import app.kodi.KodiAuthException
import app.kodi.KodiClient
import app.kodi.KodiHttpException
import app.watchdog.ApplicationLauncher
import com.obteren.kodikeeper.client.KodiJsonRpcClient
import com.obteren.kodikeeper.data.KodiTarget
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * The watchdog's signal-processing core.
 *
 * [start] combines the target list with the ids whose reset is in progress, marks each target as
 * monitored or suppressed, and runs the detectors concurrently: [runForegroundCollector] always,
 * [runPingCollector] when a [pingProbe] is wired, and the [guiHealthProbe] events when wired.
 * Suppressed targets get no foreground collector.
 *
 * A [WatchdogSignal.ForegroundCrash] is first corroborated with [livenessClient] (when wired); a
 * [WatchdogSignal.PingUnreachable] goes straight to [maybeTriggerRelaunch]. When [autoRecovery]
 * handles the target, it owns the recovery; otherwise [RelaunchGovernor] rate-limits a direct
 * relaunch ([shouldLaunchDirectly]), with [onNotificationFallback] as the fallback.
 */
class WatchdogLoop(
    private val targetsFlow: Flow<List<KodiTarget>>,
    private val resetInProgressIdsFlow: Flow<Set<String>>,
    private val foregroundProbe: ForegroundProbe,
    private val crashHeuristic: CrashHeuristic,
    private val applicationLauncher: ApplicationLauncher,
    private val clock: () -> Long = System::currentTimeMillis,
    private val onNotificationFallback: (KodiTarget) -> Unit,
    private val shouldLaunchDirectly: (WatchdogSignal) -> Boolean,
    private val onStandDown: (KodiTarget) -> Unit = {},
    private val pingProbe: PingProbe? = null,
    private val relaunchGovernor: RelaunchGovernor = RelaunchGovernor(),
    private val autoRecovery: AutoRecovery? = null,
    private val guiHealthProbe: GuiHealthProbe? = null,
    private val onGuiHealthEvent: (GuiHealthEvent) -> Unit = {},
    /**
     * Client used to re-ping a target before a [WatchdogSignal.ForegroundCrash] is acted on. A
     * target that answers, or rejects the ping with an auth error, is treated as alive. Null skips
     * the corroboration and hands the crash straight to [maybeTriggerRelaunch].
     */
    private val livenessClient: KodiClient? = null,
    /** Injectable wait between the two liveness pings. */
    private val livenessDelayProvider: suspend (Long) -> Unit = { delay(it) },
) {
    private val recentForegroundByTargetId = mutableMapOf<String, ArrayDeque<ForegroundEvent>>()

    // True on success or on an auth rejection; any other failure, thrown or returned, counts as no
    // answer.
    private suspend fun answersPing(client: KodiClient, target: KodiTarget): Boolean {
        val result = try {
            (client as KodiJsonRpcClient).ping(target)
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a cancelled check stops instead of counting as a failed
            // ping and going on to trigger a relaunch.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        if (result.isSuccess) return true
        // An auth rejection still shows the target is up.
        val error = result.exceptionOrNull() ?: return false
        return error is KodiAuthException ||
            (error is KodiHttpException && error.statusCode == 401)
    }

    private fun corroborateForegroundCrashThenTrigger(scope: CoroutineScope, crash: WatchdogSignal.ForegroundCrash) {
        val client = livenessClient
        if (client == null) {
            maybeTriggerRelaunch(crash)
            return
        }
        scope.launch {
            // A target that still answers is not treated as crashed.
            if (answersPing(client, crash.target)) {
                return@launch
            }
            livenessDelayProvider(LIVENESS_RECHECK_DELAY_MS)
            // If the second ping answers, the crash is dropped without a relaunch.
            if (!answersPing(client, crash.target)) {
                // Two failed pings, LIVENESS_RECHECK_DELAY_MS apart, confirm the crash.
                maybeTriggerRelaunch(crash)
                return@launch
            }
        }
    }

    private fun handleForegroundEvent(scope: CoroutineScope, target: KodiTarget, event: ForegroundEvent) {
        // Each active target gets its own window, and the same foreground event is appended to
        // every one.
        val window = recentForegroundByTargetId.getOrPut(target.id) { ArrayDeque() }
        window.addLast(event)
        // Capped at MAX_WINDOW_EVENTS first, then aged against this event's time. For example, at
        // 40_000 ms an event stamped 9_999 is dropped and one stamped 10_000 is kept.
        trimWindow(window, event.timestampMs)
        // toList gives the heuristic a snapshot, so later appends to the window do not change what
        // it classified.
        val crash = crashHeuristic.classify(target, window.toList())
        if (crash != null) {
            corroborateForegroundCrashThenTrigger(scope, crash)
        }
    }

    private fun maybeTriggerRelaunch(signal: WatchdogSignal) {
        val target = signal.target
        val autoRecovery = autoRecovery
        // When auto-recovery handles this target it owns the recovery decision; the relaunch
        // governor below is bypassed. Other targets fall through to the path below.
        if (autoRecovery != null && autoRecovery.handlesTarget(target)) {
            autoRecovery.onRelaunchSignal(target, AutoRecoverySignalKind.CRASH)
            return
        }
        // A non-positive atMs counts as no timestamp, and the clock is used instead.
        val nowMs = signal.atMs.takeIf { it > 0L } ?: clock()
        // For example, a resetCooldownSec of 60 gives 60_000 ms.
        val cooldownMs = target.resetCooldownSec * MILLIS_PER_SECOND
        when (val decision = relaunchGovernor.mayAutoRelaunch(target.id, nowMs, cooldownMs)) {
            RelaunchDecision.DenyCooldown -> {
                // Within the target's cooldown: the signal is dropped.
            }
            is RelaunchDecision.DenyStoodDown -> {
                // Stood down: only a newly stood-down target is reported.
                if (decision.newlyStoodDown) onStandDown(target)
            }
            RelaunchDecision.Allow -> {
                // The launcher runs only if shouldLaunchDirectly agrees; a refusal or a failed
                // launch both fall back to a notification.
                val launched = shouldLaunchDirectly(signal) && applicationLauncher.launch(target.packageName)
                if (!launched) onNotificationFallback(target)
            }
        }
    }

    // Drop rolling state for targets that are no longer in the list.
    private fun pruneState(activeTargetIds: Set<String>) {
        // Called with every listed target, suppressed ones included, so a suppressed target keeps
        // its window and governor state; only removed targets lose it.
        recentForegroundByTargetId.keys.retainAll(activeTargetIds)
        relaunchGovernor.retainOnly(activeTargetIds)
    }

    private suspend fun runForegroundCollector(monitoredTargets: Flow<List<MonitoredTarget>>) {
        monitoredTargets.collectLatest { targets ->
            pruneState(targets.mapTo(HashSet()) { it.target.id })
            val activeTargets = targets.filter { !it.suppressed }.map { it.target }
            // The summary string is built but not used.
            targets.joinToString { describeTarget(it) }
            // With no unsuppressed targets the probe is not observed until the next list arrives.
            if (activeTargets.isEmpty()) return@collectLatest
            // Waits for the liveness checks launched per event; when the target list changes,
            // collectLatest cancels this block together with any pending checks.
            coroutineScope {
                // A failed probe is collected again after a pause, so crash detection goes on.
                foregroundProbe.observeForegroundChanges()
                    .retry { delay(PROBE_RETRY_DELAY_MS); true }
                    .collect { event ->
                        activeTargets.forEach { target -> handleForegroundEvent(this, target, event) }
                    }
            }
        }
    }

    // Hand each ping-unreachable signal to [maybeTriggerRelaunch], under the same relaunch
    // governor as the foreground path.
    private suspend fun runPingCollector(
        monitoredTargets: Flow<List<MonitoredTarget>>,
        probe: PingProbe,
    ) {
        probe.observePingUnreachableSignals(monitoredTargets).collect { signal -> maybeTriggerRelaunch(signal) }
    }

    private fun describeTarget(monitored: MonitoredTarget) =
        "${monitored.target.packageName}" + if (monitored.suppressed) "[${monitored.suppression}]" else ""

    private fun trimWindow(window: ArrayDeque<ForegroundEvent>, nowMs: Long) {
        while (window.size > MAX_WINDOW_EVENTS) window.removeFirst()
        while (window.isNotEmpty() && nowMs - window.first().timestampMs > MAX_WINDOW_AGE_MS) {
            window.removeFirst()
        }
    }

    fun start(scope: CoroutineScope): Job = scope.launch {
        val monitoredTargets = combine(targetsFlow, resetInProgressIdsFlow) { targets, resetIds ->
            targets.map { target ->
                MonitoredTarget(
                    target,
                    suppression = when {
                        // Reset-in-progress wins over WatchdogDisabled when both apply.
                        resetIds.contains(target.id) -> MonitoredTarget.Suppression.ResetInProgress
                        !target.watchdogEnabled -> MonitoredTarget.Suppression.WatchdogDisabled
                        else -> MonitoredTarget.Suppression.None
                    },
                )
            }
        }.distinctUntilChanged()
        // A failure in one collector does not cancel the others, and the returned Job completes
        // only after all of them end.
        supervisorScope {
            launch { runForegroundCollector(monitoredTargets) }
            pingProbe?.let { probe -> launch { runPingCollector(monitoredTargets, probe) } }
            guiHealthProbe?.let { probe ->
                launch {
                    probe.observeGuiHealthEvents(monitoredTargets)
                        .collect { event -> onGuiHealthEvent(event) }
                }
            }
        }
    }

    private companion object {
        const val TAG = "TVKeeper/Watchdog"
        const val MAX_WINDOW_EVENTS = 32
        const val MAX_WINDOW_AGE_MS = 30_000L
        const val MILLIS_PER_SECOND = 1_000L
        const val LIVENESS_RECHECK_DELAY_MS = 3_000L
        const val PROBE_RETRY_DELAY_MS = 1_000L
    }
}

