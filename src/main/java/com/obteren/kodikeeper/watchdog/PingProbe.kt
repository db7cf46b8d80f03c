package com.obteren.kodikeeper.watchdog

import android.util.Log
import app.kodi.KodiAuthException
import app.kodi.KodiClient
import app.kodi.KodiHttpException
import com.obteren.kodikeeper.data.KodiTarget
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Detects whether a Kodi target is **reachable** by pinging it periodically over JSON-RPC.
 * Once the number of consecutive failures reaches [PingPolicy.failureThreshold], a
 * [WatchdogSignal.PingUnreachable] is emitted for the target.
 *
 * Error mapping (timeout / connection-refused / HTTP-401 / HTTP-other) uses the sealed
 * [PingError] types.
 */
class PingProbe(
    val policy: PingPolicy = PingPolicy.DEFAULT,
    private val client: KodiClient,
    private val clock: () -> Long = System::currentTimeMillis,
    private val delayProvider: suspend (Long) -> Unit = { kotlinx.coroutines.delay(it) },
    /**
     * Reports the time (epoch ms) of the most recent launch the watchdog issued
     * for [targetId]. Returns `null` if no launch has been issued yet. The probe applies
     * [PingPolicy.quietPeriodAfterLaunchMs] by skipping a ping while now - lastLaunchAt is
     * less than the quiet period.
     */
    private val lastLaunchAtProvider: (targetId: String) -> Long? = { null },
    /**
     * Observer called after every ping attempt for a target (success OR failure).
     */
    private val onPingObserved: (targetId: String, reachable: Boolean, atMs: Long) -> Unit = { _, _, _ -> },
    /**
     * Crash-recovery floor. Returns `true` when [targetId] has a persisted healthy marker
     * bound to the current connection [signature]. When it returns `true`, a target without an
     * in-memory prior success is still allowed to raise [WatchdogSignal.PingUnreachable] under
     * [PingPolicy.requirePriorSuccess]. Defaults to never-confirmed.
     */
    private val priorSuccessConfirmed: (targetId: String, signature: String) -> Boolean = { _, _ -> false },
    /**
     * Called after every SUCCESSFUL ping with the signature of the connection that just answered,
     * so the owner can stamp a durable healthy marker bound to that signature. No-op by
     * default. The signature is captured when the target's polling loop starts.
     */
    private val onConfirmedHealthy: (targetId: String, signature: String) -> Unit = { _, _ -> },
) {

    /**
     * Per-target failure streak and last outcome.
     *
     * [connectionSignature] records the connection the counters were accumulated against. When
     * the target's current signature differs, the whole state starts over (see
     * [reconcileConnectionIdentity]), so failures collected against an old endpoint are never
     * carried to a new one. A null [connectionSignature] means none has been observed yet; it is
     * then filled in without resetting the counters.
     */
    internal data class PerTargetState(
        val consecutiveFailures: Int = 0,
        val lastSuccessAtMs: Long? = null,
        val lastError: PingError? = null,
        /**
         * Signature of the connection these in-memory counters were last accumulated against,
         * or `null` when no signature has been observed yet.
         */
        val connectionSignature: String? = null,
    )

    /**
     * Classifies one ping result and advances the per-target state. Returns the new state and,
     * when the failure threshold is reached, the signal to emit.
     */
    internal fun advance(
        previous: PerTargetState,
        result: Result<Any>,
        target: KodiTarget,
        nowMs: Long,
        priorSuccess: Boolean = false,
    ): Pair<PerTargetState, WatchdogSignal.PingUnreachable?> {
        if (result.isSuccess) {
            // Clear consecutiveFailures immediately so the next failure streak starts fresh.
            return previous.copy(
                consecutiveFailures = 0,
                lastError = null,
                lastSuccessAtMs = nowMs,
            ) to null
        }
        val mapped = mapThrowableToPingError(result.exceptionOrNull())

        // HTTP 401 is NEVER reachability — it is an auth state. Pin consecutiveFailures at 0 so
        // it can never arm a reconnect, even if the auth state flaps. This holds regardless of
        // priorSuccess.
        if (mapped is PingError.HttpStatus && mapped.code == 401) {
            // lastSuccessAtMs is kept, so a 401 neither counts as a failure nor erases earlier
            // proof of reachability.
            return previous.copy(consecutiveFailures = 0, lastError = mapped) to null
        }

        val nextFailures = previous.consecutiveFailures + 1
        val nextState = previous.copy(consecutiveFailures = nextFailures, lastError = mapped)
        if (nextFailures < policy.failureThreshold) return nextState to null
        /**
         * While this gate holds, the returned state is not reset, so consecutiveFailures keeps
         * climbing past the threshold. The first failure after priorSuccess turns true therefore
         * emits at once.
         */
        if (policy.requirePriorSuccess && previous.lastSuccessAtMs == null && !priorSuccess) {
            // Never confirmed reachable in this process and no persisted healthy marker:
            // keep counting but raise no signal.
            return nextState to null
        }
        // Threshold reached: emit the signal and restart the streak.
        val signal = WatchdogSignal.PingUnreachable(
            target,
            nowMs,
            nextFailures,
            mapped,
        )
        /**
         * Emitting restarts the streak, so a host that stays down signals again only after another
         * full threshold of failures. With a threshold of 3, signals fire on the 3rd, 6th and 9th
         * consecutive failure.
         */
        return nextState.copy(consecutiveFailures = 0) to signal
    }

    private fun mapThrowableToPingError(t: Throwable?): PingError {
        // A failure without a throwable still counts toward the streak.
        if (t == null) return PingError.Other("unknown")
        // Walk the cause chain, bounded so a cyclic chain cannot loop forever.
        val causes = generateSequence<Throwable>(t) { it.cause }.take(MAX_CAUSE_CHAIN_DEPTH).toList()
        // Each exception type is searched across the whole chain before the next type is tried. An
        // HTTP status anywhere in the chain therefore wins over a timeout at the top.
        for (cause in causes) {
            if (cause is KodiHttpException) return PingError.HttpStatus(cause.code)
        }
        for (cause in causes) {
            if (cause is KodiAuthException) return PingError.HttpStatus(401)
        }
        for (cause in causes) {
            if (cause is SocketTimeoutException) return PingError.Timeout
        }
        for (cause in causes) {
            if (cause is ConnectException) return PingError.ConnectionRefused
        }
        // Fallback: look at message content for common timeout / connection-refused patterns.
        // Done against the *joined* message chain so a wrapped "Connection refused" is still
        // recognized, and lower-cased for case-insensitive matching.
        val joined = causes.mapNotNull { it.message }.joinToString(" | ").lowercase()
        // "timeout" is checked first, so a message chain that mentions both timeout and refused
        // maps to Timeout. The Other label uses only the outermost message.
        return when {
            "timeout" in joined || "timed out" in joined -> PingError.Timeout
            "connection refused" in joined || "refused" in joined -> PingError.ConnectionRefused
            else -> PingError.Other(t.message ?: t.javaClass.simpleName)
        }
    }

    /**
     * Best-effort redacted label of the most recent ping failure — logged alongside the
     * streak counter. Mirrors [PingError]'s variants without surfacing credentials.
     */
    private fun redactedLabel(err: PingError): String = when (err) {
        PingError.ConnectionRefused -> "ConnectionRefused"
        PingError.Timeout -> "Timeout"
        is PingError.HttpStatus -> "HttpStatus(${err.code})"
        is PingError.Other -> "Other"
    }

    private fun connectionSignature(target: KodiTarget): String = ConnectionSignature.of(target)

    /**
     * Binds the stored state of [target] to its current connection signature. State that was
     * accumulated against a different connection is replaced by a fresh one.
     */
    private fun reconcileConnectionIdentity(target: KodiTarget) {
        val signature = connectionSignature(target)
        stateByTargetId.compute(target.id) { _, state ->
            when {
                // A missing entry or an entry without a signature is bound without clearing
                // counters. Only a different, known signature starts the state over.
                state == null -> PerTargetState(connectionSignature = signature)
                state.connectionSignature == null -> state.copy(connectionSignature = signature)
                state.connectionSignature != signature -> {
                    Log.d(TAG, "per-target probe target=${target.packageName} action=reset_on_identity_change")
                    PerTargetState(connectionSignature = signature)
                }
                else -> state
            }
        }
    }

    /**
     * Per-target ping loop. One coroutine per target so a single slow host doesn't bottleneck
     * the others.
     */
    private suspend fun pollLoopForTarget(
        monitored: MonitoredTarget,
        emit: suspend (WatchdogSignal.PingUnreachable) -> Unit,
    ) {
        val target = monitored.target
        // Reset the in-memory state if the target's connection identity has changed since we
        // last pinged it, so the next ping does not inherit a stale streak.
        reconcileConnectionIdentity(target)
        // Captured once for this loop; health markers are bound to this connection.
        val currentSignature = connectionSignature(target)
        if (monitored.suppressed) {
            // Suppressed targets are not pinged; park until the surrounding scope is cancelled.
            Log.d(TAG, "per-target probe target=${target.packageName} reason=suppressed[${monitored.suppression}] action=skip_identity_change")
            // awaitCancellation never returns, so a suppressed target is never pinged. Its stored
            // state was still rebound to the current signature above.
            awaitCancellation()
        }
        while (true) {
            // Taken before the ping, so every timestamp marks the start of the attempt.
            val nowMs = clock()

            // Quiet period after a watchdog-issued launch: Kodi is still starting, so a ping
            // right now would almost certainly fail. Skip without consuming the cycle.
            val lastLaunchAt = lastLaunchAtProvider(target.id)
            // The skip leaves the state untouched and does not call the observer. With a 30000 ms
            // quiet period and a launch at 1000, a check at 20000 gives 19000 < 30000 and is
            // skipped. A clock earlier than lastLaunchAt gives a negative difference and is
            // skipped too.
            if (lastLaunchAt != null && nowMs - lastLaunchAt < policy.quietPeriodAfterLaunchMs) {
                delayProvider(policy.intervalMs)
                continue
            }

            val result: Result<Any> = try {
                client.ping(target)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                Result.failure(t)
            }
            // Stops a cancelled loop before it records state, reports the attempt, or emits a
            // signal for a ping that ended during cancellation.
            currentCoroutineContext().ensureActive()
            // The default covers an entry removed by the retainAll in
            // observePingUnreachableSignals.
            val previous = stateByTargetId.getOrDefault(target.id, PerTargetState())
            // Crash-recovery floor: a durable healthy marker bound to the current connection
            // signature counts as a prior success. After this process confirms healthy we write
            // a fresh durable marker below.
            val priorSuccess = priorSuccessConfirmed(target.id, currentSignature)
            val (next, signal) = advance(
                previous = previous,
                result = result,
                target = target,
                nowMs = nowMs,
                priorSuccess = priorSuccess,
            )
            // After a signal this stores the streak already reset to 0.
            stateByTargetId[target.id] = next
            val succeeded = result.isSuccess
            // Report every attempt to the observer.
            onPingObserved(target.id, succeeded, nowMs)
            if (succeeded) {
                // A successful ping proves Kodi is up: durably mark this target healthy
                // for the current connection.
                onConfirmedHealthy(target.id, currentSignature)
            } else {
                // 401 is an auth-state nuance — Kodi IS up. Log each failure so a flapping
                // target can be spotted in logcat.
                val err = next.lastError
                // freshInstall means the failure was counted but held back by requirePriorSuccess.
                // Once a signal is emitted the reason is unreachable.
                val reason = if (err is PingError.HttpStatus && err.code == 401) {
                    "auth_required"
                } else if (
                    signal == null && previous.lastSuccessAtMs == null &&
                    policy.requirePriorSuccess && !priorSuccess
                ) {
                    // Never pinged successfully AND no persisted healthy marker.
                    "freshInstall"
                } else {
                    "unreachable"
                }
                Log.d(
                    TAG,
                    "per-target probe target=${target.id} " +
                        "lastError=${next.lastError?.let { redactedLabel(it) } ?: "Unknown"} " +
                        "failures=${next.consecutiveFailures}/${policy.failureThreshold} reason=$reason",
                )
            }
            signal?.let { sig ->
                emit(sig)
            }
            // The wait starts after the ping returns, so the real period is the ping duration plus
            // intervalMs.
            delayProvider(policy.intervalMs)
        }
    }

    /**
     * Observes the monitored-target flow and fans out one per-target polling coroutine. When the
     * target list changes (target added/removed), old loops are cancelled with the surrounding
     * scope and fresh loops start for the new set.
     *
     * Collect this from a single collector only: concurrent collection would launch parallel
     * sets of per-target ping loops, doubling the per-target ping cadence.
     *
     * Transport errors are mapped into [PingError]; coroutine cancellation is rethrown so
     * structured shutdown still works.
     */
    fun observePingUnreachableSignals(
        monitoredFlow: Flow<List<MonitoredTarget>>,
    ): Flow<WatchdogSignal.PingUnreachable> = channelFlow {
        monitoredFlow
            .distinctUntilChanged()
            .collectLatest { monitored: List<MonitoredTarget> ->
                // Drop state for any id not in the current monitored set so stale connection
                // signatures and failure streaks of removed targets don't accumulate.
                val activeIds = monitored.mapTo(HashSet()) { it.target.id }
                // Removing keys from this view removes the entries from the map, so per-target
                // state is dropped here.
                stateByTargetId.keys.retainAll(activeIds)
                // No loops start for an empty set, so nothing is emitted until a non-empty list
                // arrives.
                if (monitored.isEmpty()) {
                    Log.d(TAG, "observing empty monitored set (no calls until monitored set changes)")
                    return@collectLatest
                }
                // Once-per-collection diagnostic of the monitored set and active policy.
                val activeCount = monitored.count { !it.suppressed }
                Log.d(
                    TAG,
                    "observing ${monitored.size} target(s), active=$activeCount: " +
                        "${monitored.joinToString { it.target.packageName + if (it.suppressed) "[${it.suppression}]" else "" }} " +
                        "interval=${policy.intervalMs}ms, threshold=${policy.failureThreshold}, " +
                        "quiet=${policy.quietPeriodAfterLaunchMs}ms, requirePriorSuccess=${policy.requirePriorSuccess}",
                )
                // The ping loops never return, so this suspends until collectLatest cancels it for
                // the next list. Cancelling it also cancels every loop.
                coroutineScope {
                    monitored.forEach { monitoredTarget ->
                        launch {
                            // send can suspend when the channel buffer is full, which pauses only
                            // this target's loop.
                            pollLoopForTarget(monitoredTarget) { signal -> send(signal) }
                        }
                    }
                }
            }
    }

    /** Per-target accumulating state, keyed by target id. */
    private val stateByTargetId = ConcurrentHashMap<String, PerTargetState>()

    private companion object {
        const val TAG = "TVKeeper/Ping"
        const val MAX_CAUSE_CHAIN_DEPTH = 16
    }
}
