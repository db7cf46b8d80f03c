package com.obteren.kodikeeper.watchdog

import java.util.concurrent.ConcurrentHashMap
import app.kodi.KodiClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Polls each monitored target and checks whether Kodi's GUI is actually responsive, not just
 * whether its JSON-RPC daemon answers. Samples are classified by [GuiStallLogic] and folded
 * into a per-target [GuiStallState]. The resulting [GuiHealthEvent]s are emitted from
 * [observeGuiHealthEvents].
 *
 * ## Architecture
 *
 * One polling coroutine runs per monitored target via [observeGuiHealthEvents]. State is tracked
 * per-target in maps keyed by `target.id`. A target disappearing from the input list causes its
 * state entries to be pruned ([pruneMissingTargetIds]) so a reappearing target starts clean.
 *
 * ## Two kinds of success
 *
 * The probe distinguishes two success signals:
 *  1. **JSON-RPC ping success**: the daemon is alive.
 *  2. **GUI-responsive success** ([GuiSample.Responsive]). Only this is recorded
 *     into [everRespondedIds].
 *
 * `requirePriorSuccess` gates on that set, falling back to [priorGuiResponsiveConfirmed].
 * Every GUI-responsive sample is also reported to [onGuiResponsiveConfirmed].
 *
 * ## Timeouts
 *
 * The GUI-boolean request is given [GuiStallPolicy.guiTimeoutMs].
 *
 * ## Relaunch guard
 *
 * When [lastLaunchAtProvider] reports a launch within [GuiStallPolicy.quietPeriodAfterLaunchMs]
 * of the start of a cycle, the sample is skipped without advancing the streak. A launch newer
 * than the target's last state advance resets its tracked state.
 *
 * ## Suppressed targets
 *
 * Targets with renderer watching disabled or marked [MonitoredTarget.suppressed] are not polled.
 *
 * ## Dependencies are injected
 *
 * [client], [policy], [clock], [delayProvider], and the three provider hooks are all
 * constructor-injected.
 */
class GuiHealthProbe(
    private val client: KodiClient,
    private val policy: GuiStallPolicy = GuiStallPolicy.DEFAULT,
    private val clock: () -> Long = System::currentTimeMillis,
    /** Injectable delay. Defaults to [kotlinx.coroutines.delay]. */
    private val delayProvider: suspend (Long) -> Unit = { ms -> delay(ms) },
    /**
     * Reports the wall-clock time (ms) at which the given target id was last launched, or null
     * if unknown. Backs the quiet-period guard and the post-launch state reset. The default
     * always returns null, so there is no guard.
     */
    private val lastLaunchAtProvider: (String) -> Long? = { null },
    /**
     * Whether a GUI-responsive sample was previously recorded for this target id and connection
     * signature. Consulted only when `requirePriorSuccess` is set and none was seen in this
     * session. The default is always false.
     */
    private val priorGuiResponsiveConfirmed: (targetId: String, targetSignature: String) -> Boolean = { _, _ -> false },
    /** Callback fired on a GUI-responsive sample. Default no-op. */
    private val onGuiResponsiveConfirmed: (targetId: String, targetSignature: String) -> Unit = { _, _ -> },
) {
    private val stateByTargetId = ConcurrentHashMap<String, GuiStallState>()

    /**
     * Targets that have responded with [GuiSample.Responsive] in this session. A JSON-RPC ping
     * success alone does not count. Backs `requirePriorSuccess`.
     */
    private val everRespondedIds = ConcurrentHashMap.newKeySet<String>()

    /**
     * Cycle start time (ms) of each target's last state advance. It is compared against the last
     * launch time to reset state after a relaunch.
     */
    private val lastAdvanceAtByTargetId = ConcurrentHashMap<String, Long>()

    /**
     * Coroutine pattern: `channelFlow { flow.distinctUntilChanged().collectLatest { ...
     * coroutineScope { launch{…} } } }`, with `awaitCancellation()` as the per-target terminal
     * suspension.
     */
    fun observeGuiHealthEvents(
        monitoredFlow: Flow<List<MonitoredTarget>>,
    ): Flow<GuiHealthEvent> = channelFlow {
        // A new list cancels every running poll loop and restarts one per target, after the old
        // loops have stopped. State survives the restart because it is keyed by id, not by loop.
        // An equal list is filtered out, so it never restarts polling.
        monitoredFlow.distinctUntilChanged().collectLatest { monitored ->
            val liveIds = monitored.mapTo(HashSet()) { it.target.id }
            // Pruning runs before the empty check, so an empty list drops all tracked state.
            pruneMissingTargetIds(liveIds)

            if (monitored.isEmpty()) return@collectLatest

            // Poll loops never return normally, so this scope ends only when the next list cancels
            // it or a loop throws. A throw cancels the sibling loops and fails the flow.
            coroutineScope {
                monitored.forEach { monitoredTarget ->
                    launch {
                        // `send` suspends while the channel buffer is full, which pauses this
                        // target's loop until the collector catches up.
                        pollLoopForTarget(monitoredTarget) { event -> send(event) }
                    }
                }
            }
        }
        // This is reached only if monitoredFlow completes while the last list started no loops. It
        // keeps the output open until the collector cancels.
        awaitClose { /* cancelled — nothing to tear down */ }
    }

    private suspend fun pollLoopForTarget(
        monitored: MonitoredTarget,
        emit: suspend (GuiHealthEvent) -> Unit,
    ) {
        val target = monitored.target

        // Gate on both enablement AND the suppression flag: when suppressed, awaitCancellation()
        // avoids any busy-spin while remaining cooperative (cancelled by collectLatest on change).
        if (!target.rendererWatchEnabled || monitored.suppressed) {
            // This never returns, so a suppressed or disabled target never reaches the loop.
            awaitCancellation()
        }

        while (true) {
            // Quiet period: samples taken shortly after a (re)launch are skipped WITHOUT touching
            // the streak. This is checked each cycle because the launch time can change at any time.
            val cycleStartedAt = clock()
            val lastLaunchAt = lastLaunchAtProvider(target.id)
            // A launch time later than the cycle start gives a negative difference, so it is also
            // skipped. For example, with a quiet period of 30000, a launch at 100000 and a cycle
            // at 120000 give 20000, which is below 30000, so the cycle is skipped.
            if (lastLaunchAt != null && cycleStartedAt - lastLaunchAt < policy.quietPeriodAfterLaunchMs) {
                delayProvider(policy.intervalMs)
                continue
            }

            // A failure of either request becomes a failed Result, and cancellation is rethrown.
            // The per-call latencies are measured but not otherwise used.
            val pingStartedAt = clock()
            val pingResult = try {
                client.ping(target)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            val pingLatencyMs = clock() - pingStartedAt

            val guiStartedAt = clock()
            val guiBooleansResult: Result<Map<String, Boolean>> = if (pingResult.isSuccess) {
                try {
                    client.getInfoBooleans(target, GUI_BOOLEANS, policy.guiTimeoutMs)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            } else {
                // The GUI request is skipped after a failed ping. The empty map is not an error;
                // classify decides what a failed ping means.
                Result.success(emptyMap())
            }
            val guiLatencyMs = clock() - guiStartedAt

            // Shutdown race guard: a result that arrives after cancellation is dropped here,
            // before it is classified or any tracked state is mutated.
            currentCoroutineContext().ensureActive()

            val sample = GuiStallLogic.classify(pingResult, guiBooleansResult)
            // Using the cycle start rather than the time after the requests keeps `now` comparable
            // with the launch time checked above.
            val now = cycleStartedAt

            if (sample == GuiSample.Responsive) {
                // This is recorded before the gate below, so the first responsive sample already
                // passes the gate and advances the state.
                everRespondedIds.add(target.id)
                onGuiResponsiveConfirmed(target.id, ConnectionSignature.of(target))
            }

            if (policy.requirePriorSuccess && target.id !in everRespondedIds &&
                !priorGuiResponsiveConfirmed(target.id, ConnectionSignature.of(target))
            ) {
                // Hard gate: no GUI-responsive sample has been seen for this target/signature,
                // neither this session nor previously. Skip WITHOUT advancing any streak.
                delayProvider(policy.intervalMs)
                // Because the state is not written here, lastAdvanceAt stays unchanged for the
                // relaunch check.
                continue
            }

            var state = stateByTargetId.getOrDefault(target.id, GuiStallState())
            val lastAdvanceAt = lastAdvanceAtByTargetId[target.id] ?: 0L
            // A launch newer than the last advance starts the target over. A suspected stall is
            // cleared first.
            if (state != GuiStallState() && lastLaunchAt != null && lastLaunchAt > lastAdvanceAt) {
                if (state.suspected) {
                    // The clear is emitted before the reset, so collectors see it before any event
                    // from this cycle's advance.
                    emit(GuiHealthEvent.StallCleared(target, now))
                }
                state = GuiStallState()
            }

            val (nextState, event) = GuiStallLogic.advance(
                state,
                sample,
                target,
                now,
                policy.stallThreshold,
                policy.reRaiseEveryNStalls,
            )
            stateByTargetId[target.id] = nextState
            lastAdvanceAtByTargetId[target.id] = now

            if (event != null) {
                emit(event)
            }

            // Decide the next delay: confirm-quick when we have at least one stall but haven't
            // yet reached the threshold, otherwise use the normal interval.
            val delayForNext = if (nextState.consecutiveStalls in 1 until policy.stallThreshold) {
                policy.confirmDelayMs
            } else {
                policy.intervalMs
            }

            delayProvider(delayForNext)
        }
    }

    /** Drops tracked state for targets no longer present in the monitored set. */
    private fun pruneMissingTargetIds(liveIds: Set<String>) {
        // Iterate a snapshot of the keys so we can safely remove while looping.
        HashSet(stateByTargetId.keys).forEach { id ->
            if (id !in liveIds) stateByTargetId.remove(id)
        }
        // A returning target must respond again, or pass priorGuiResponsiveConfirmed, before
        // requirePriorSuccess lets it advance.
        HashSet(everRespondedIds).forEach { id ->
            if (id !in liveIds) everRespondedIds.remove(id)
        }
        HashSet(lastAdvanceAtByTargetId.keys).forEach { id ->
            if (id !in liveIds) lastAdvanceAtByTargetId.remove(id)
        }
    }

    companion object {
        private const val TAG = "TVKeeper/GuiHealth"

        /** The GUI-state booleans requested after a successful ping. */
        val GUI_BOOLEANS = listOf(
            "Player.HasMedia",
            "Player.Playing",
            "Player.Paused",
            "Player.Caching",
        )
    }
}
