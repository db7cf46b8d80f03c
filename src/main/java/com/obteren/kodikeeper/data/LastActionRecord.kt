package com.obteren.kodikeeper.data

import app.watchdog.AutoRecoveryOutcome
import app.watchdog.describe
import com.obteren.kodikeeper.R
import kotlinx.serialization.Serializable

/**
 * What the last action on a target was. The order is fixed: ordinals are read by
 * ActionMessageMapper (FAILED is 4).
 */
enum class LastActionKind { FULL_RESET, CACHE_RESET, RELAUNCH, AUTO_RECOVERY, FAILED }

/**
 * A missing failureReason decodes as null, while kind and epochMs are required.
 */
@Serializable
data class LastActionRecord(
    @JvmField
    val kind: LastActionKind,
    @JvmField
    val failureReason: String? = null,
    @JvmField
    val epochMs: Long,
) {
    companion object {
        /** A FAILED record for an automatic recovery; a missing outcome gives the generic text. */
        fun autoRecoveryFailed(reason: AutoRecoveryOutcome?, getString: (Int) -> String): LastActionRecord =
            LastActionRecord(
                LastActionKind.FAILED,
                reason?.describe(getString) ?: getString(R.string.auto_recovery_failed),
                System.currentTimeMillis(),
            )
    }
}
