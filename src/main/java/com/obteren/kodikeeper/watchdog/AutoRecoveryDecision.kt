package com.obteren.kodikeeper.watchdog

/**
 * Outcome of [AutoRecoveryGate.mayAutoReset]. Distinguishes the "denied and was
 * newly marked STOPPED" case from "denied by cooldown/already stopped", and
 * [Allow] (the reset may proceed).
 */
sealed interface AutoRecoveryDecision {
    data object Allow : AutoRecoveryDecision

    /**
     * newlyStopped lets callers react once, on the transition into STOPPED only.
     */
    data class DenyStopped(val newlyStopped: Boolean) : AutoRecoveryDecision

    data object DenyCooldown : AutoRecoveryDecision
}
