package com.obteren.kodikeeper.watchdog

/**
 * Per-target state of the layer-2 GUI-stall logic.
 */
data class GuiStallState(
    /** Number of consecutive stalled samples. */
    val consecutiveStalls: Int = 0,
    /** True once the stall count has reached the threshold; cleared by any non-stalled sample. */
    val suspected: Boolean = false,
)
