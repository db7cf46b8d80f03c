/*
 * Turns a relaunch signal for a Kodi target into a reset, but only when the gate allows it, and
 * reports what happened through the injected callbacks. onRelaunchSignal asks the gate for a
 * decision using the current clock time and the signal kind. On Allow, it launches a coroutine in
 * scope that runs the coordinator's reset flow, records the outcome back in the gate, and then
 * fires the callbacks. Denials return false at once; for freeze signals they also report a
 * deferral or a stand-down.
 */
package com.obteren.kodikeeper.watchdog

import app.watchdog.AutoRecoveryOutcome
import app.watchdog.AutoRecoveryResetCoordinator
import app.watchdog.TargetWatchdogState.ResetFailure
import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bridges a relaunch signal to an actual Kodi reset through [resetCoordinator],
 * gated by [gate].
 *
 * Every hook is injected:
 *  - [isAccessibilityConnected]: whether the accessibility service is connected;
 *    targets are only handled while it is.
 *  - [onManualActionNeeded]: fired when the gate has just stopped auto recovery
 *    for a target.
 *  - [clock]: current time in milliseconds.
 */
class AutoRecoveryRunner(
    private val scope: CoroutineScope,
    private val gate: AutoRecoveryGate,
    private val resetCoordinator: AutoRecoveryResetCoordinator,
    private val isAccessibilityConnected: () -> Boolean,
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val onManualActionNeeded: (KodiTarget) -> Unit = {},
    private val onRecoverySucceeded: (KodiTarget) -> Unit = {},
    private val onRecoveryFailed: (KodiTarget, AutoRecoveryOutcome?) -> Unit = { _, _ -> },
    private val onFreezeRecoveryDeferred: (KodiTarget) -> Unit = {},
    private val onFreezeStandDown: (KodiTarget) -> Unit = {},
    ) : AutoRecovery {
      private companion object {
            const val TAG = "TVKeeper/AutoRecovery"
        }
      // This is re-evaluated on every call, so a target stops being handled as soon as the
      // accessibility service disconnects.
      override fun handlesTarget(target: KodiTarget): Boolean =
            target.autoRecoveryEnabled && isAccessibilityConnected()
      override fun onRelaunchSignal(
            target: KodiTarget,
            kind: AutoRecoverySignalKind,
        ): Boolean {
            // A true result only means a reset was launched. The reset runs asynchronously, so its
            // success is reported later through the callbacks.
            return when (val decision = gate.mayAutoReset(target.id, clock(), kind)) {
                AutoRecoveryDecision.Allow -> {
                    scope.launch {
                        var failed = false
                        var failure: AutoRecoveryOutcome? = null
                        try {
                            // The whole flow is collected. Any ResetFailure marks the run failed
                            // and keeps the last reason, and later states never clear it.
                            resetCoordinator.reset(target).collect { state ->
                                if (state is ResetFailure) {
                                    failed = true
                                    failure = state.reason
                                }
                            }
                        } catch (coroutineException: CancellationException) {
                            // Cancellation is rethrown, so a cancelled scope records no outcome in
                            // the gate and fires no callbacks.
                            throw coroutineException
                        } catch (t: Throwable) {
                            // Any other exception counts as a failure with no reason, so
                            // onRecoveryFailed receives null.
                            failed = true
                        }
                        val newlyStopped =
                            gate.recordOutcome(target.id, success = !failed)
                        if (!failed) {
                            onRecoverySucceeded(target)
                        } else {
                            onRecoveryFailed(target, failure)
                        }
                        // This fires after onRecoveryFailed, so a failure that stops recovery
                        // triggers both callbacks.
                        if (newlyStopped) {
                            onManualActionNeeded(target)
                        }
                    }
                    true
                }

                AutoRecoveryDecision.DenyCooldown -> {
                    // When the gate is in cooldown, non-freeze signals are dropped without any
                    // callback.
                    if (kind == AutoRecoverySignalKind.FREEZE) {
                        onFreezeRecoveryDeferred(target)
                    }

                false
                }

                is AutoRecoveryDecision.DenyStopped -> {
                    // Manual action is reported only when recovery has just been stopped, so later
                    // signals on a stopped target don't repeat the notification.
                    if (decision.newlyStopped) {
                        onManualActionNeeded(target)
                    }

                    if (kind == AutoRecoverySignalKind.FREEZE) {
                        onFreezeStandDown(target)
                    }

                    false
                }
            }
        }
    }
