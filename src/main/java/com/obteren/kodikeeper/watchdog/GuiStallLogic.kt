package com.obteren.kodikeeper.watchdog

import com.obteren.kodikeeper.data.KodiTarget
import app.kodi.KodiAuthException
import app.kodi.KodiNetworkException

/**
 * Pure transition logic for the layer-2 GUI-stall detector.
 *
 * Kept stateless and side-effect-free; this helper just answers "given the previous state and one
 * observation, what is the new state and what signal (if any) should be emitted?".
 *
 * The transitions:
 *
 *  - A [GuiSample.Stalled] sample increments [GuiStallState.consecutiveStalls]. When the count
 *    first reaches the threshold, the result carries [GuiHealthEvent.StallSuspected].
 *  - While suspected, a fresh [GuiHealthEvent.StallSuspected] is emitted every
 *    `reRaiseEveryNStalls` counts past the threshold. For example with threshold=2 and
 *    reRaiseEvery=8, a fresh StallSuspected arrives on consecutive counts 10, 18, 26, …
 *  - Any other sample resets the state and emits [GuiHealthEvent.StallCleared] if the target was
 *    suspected, else no event.
 */
object GuiStallLogic {

    /**
     * Classify a single observation. Returns the new state and an optional event the caller should
     * forward to the dispatcher.
     *
     * @param previous current tracked state for the target
     * @param sample what the RPC ping observed
     * @param target used to stamp the resulting event
     * @param atMs caller's wall-clock timestamp
     * @param stallThreshold consecutive-stall count required before [GuiHealthEvent.StallSuspected]
     *  fires.
     * @param reRaiseEveryNStalls per-stall re-raise gate after threshold — see
     *   [GuiStallPolicy.reRaiseEveryNStalls]. Pass 0 to disable.
     */
    fun advance(
        previous: GuiStallState,
        sample: GuiSample,
        target: KodiTarget,
        atMs: Long,
        stallThreshold: Int,
        reRaiseEveryNStalls: Int = 0,
    ): Pair<GuiStallState, GuiHealthEvent?> = when (sample) {
        GuiSample.Stalled -> {
            val next = previous.consecutiveStalls + 1
            // This fires at most once per stall run. Once suspected is set it stays set until a
            // non-stalled sample, so later counts can only go through reemit. With threshold 1,
            // the first stall fires.
            val justCrossed = next >= stallThreshold && !previous.suspected
            // This requires previous.suspected, so it never coincides with justCrossed on the same
            // count. The > 0 check keeps the modulo from dividing by zero.
            val reemit = previous.suspected &&
                reRaiseEveryNStalls > 0 &&
                // Only counts past the threshold qualify; every reRaiseEveryNStalls-th count after
                // it gets a fresh signal.
                next > stallThreshold &&
                (next - stallThreshold) % reRaiseEveryNStalls == 0
            // suspected is sticky across stalls. It is only reset by the non-stalled branch.
            val newState = GuiStallState(next, suspected = previous.suspected || next >= stallThreshold)
            val event = when {
                justCrossed -> GuiHealthEvent.StallSuspected(target, atMs, next)
                reemit -> GuiHealthEvent.StallSuspected(target, atMs, next)
                else -> null
            }
            newState to event
        }

        else -> {
            val event = if (previous.suspected) {
                GuiHealthEvent.StallCleared(target, atMs)
            } else {
                null
            }
            // Unauthorized and Unreachable also reset the count to zero. Only an unbroken run of
            // Stalled samples reaches the threshold.
            GuiStallState() to event
        }
    }

    /**
     * Map a (success | failure) outcome pair (one JSON-RPC ping + one players probe) onto a single
     * [GuiSample].
     *
     * @param ping outcome of the ping. Mapping rules:
     *   - failure [KodiAuthException] → [GuiSample.Unauthorized]
     *   - failure anything else → [GuiSample.Unreachable]
     * @param players outcome of the players probe. Only consulted when [ping] is success.
     *   - failure [KodiAuthException] → [GuiSample.Unauthorized]
     *   - failure [KodiNetworkException] → [GuiSample.Stalled]
     *   - failure anything else → treated as responsive
     *   - success → [GuiSample.Responsive]
     */
    fun classify(ping: Result<*>, players: Result<*>): GuiSample {
        // Ping failure takes precedence and the players result is ignored. A failed ping is never
        // reported as Stalled.
        val pingErr = ping.exceptionOrNull()
        if (pingErr != null) {
            return when (pingErr) {
                is KodiAuthException -> GuiSample.Unauthorized
                else -> GuiSample.Unreachable
            }
        }
        val playersErr = players.exceptionOrNull()
        // Stalled only means the ping succeeded but the players probe failed with a network error.
        return when (playersErr) {
            null -> GuiSample.Responsive
            is KodiAuthException -> GuiSample.Unauthorized
            is KodiNetworkException -> GuiSample.Stalled
            else -> GuiSample.Responsive // unknown failures count as responsive
        }
    }
}
