package app.layout

import androidx.compose.runtime.MutableIntState

/**
 * The two values ScrollBarContent draws: the bar sits at scrollOffset / maxScrollOffset of the free track
 * (for a scrolled list: the scroll offset and the largest offset, in pixels).
 */
class ScrollBarState(
    val scrollOffset: MutableIntState,
    val maxScrollOffset: MutableIntState,
)
