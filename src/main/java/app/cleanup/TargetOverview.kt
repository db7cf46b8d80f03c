/*
 * Shows the stored targets from EditTargetViewModel in a lazy list under a focusable title, with a
 * custom scroll bar to the right. A layout-info flow turns the list's measured rows into a scroll
 * offset and a maximum offset in ScrollBarState. The remembered ScrollBarContent and the
 * show-or-hide check both read those offsets. titleFocus is attached to the title and handed to
 * FocusWhenNoTargets each time the target list changes. A row click passes that target's id to
 * onSelect.
 */
package app.cleanup

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.layout.ScrollBarState
import com.obteren.kodikeeper.R
import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.CoroutineScope

/**
 * The Overview: the stored Kodi targets as a list with a scroll bar beside it. Selecting a row
 * calls [onSelect] with that target's id.
 */
@Composable
fun TargetOverview(onSelect: (String) -> Unit) {
    val viewModel: EditTargetViewModel = viewModel()
    // Collected as State, so each new target list recomposes the list and restarts the focus
    // effect keyed on it.
    val targetsState = viewModel.targets.collectAsState()
    // The row that last had focus.
    val selectedState = remember { mutableStateOf<KodiTarget?>(null) }
    val titleFocus = remember { FocusRequester() }
    // With no stored target there is no row to focus, so the title takes focus.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(targetsState.value, block = FocusWhenNoTargets(targetsState, titleFocus, null) as suspend CoroutineScope.() -> Unit)

    val listState = rememberLazyListState()
    // The scroll offset and the largest offset in pixels, from the laid-out rows (all rows have
    // the same height).
    val scrollBarState = remember { ScrollBarState(mutableIntStateOf(0), mutableIntStateOf(0)) }
    // snapshotFlow emits whenever layoutInfo changes, including on scrolls and list changes, so
    // both offsets stay current. The effect restarts only if listState changes.
    LaunchedEffect(listState) {
        snapshotFlow { listState.layoutInfo }.collect { info ->
            val visible = info.visibleItemsInfo
            // This is the average height plus spacing of the visible rows, truncated by integer
            // division. For example, three visible rows of 60px with 8px spacing give (68 * 3) / 3
            // = 68. With no visible row the result is 0.
            val rowSize = if (visible.isEmpty()) 0 else visible.sumOf { it.size + info.mainAxisItemSpacing } / visible.size
            val viewport = info.viewportEndOffset - info.viewportStartOffset
            // For example, 10 targets at 68px in a 400px viewport give 680 - 400 = 280. When all
            // rows fit, the negative result is clamped to 0, which hides the bar.
            scrollBarState.maxScrollOffset.intValue = (rowSize * info.totalItemsCount - viewport).coerceAtLeast(0)
            // For example, first visible index 2 with 10px scrolled into that row gives 2 * 68 +
            // 10 = 146.
            scrollBarState.scrollOffset.intValue = listState.firstVisibleItemIndex * rowSize + listState.firstVisibleItemScrollOffset
        }
    }
    val trackColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.25f)
    val barColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f)
    // Remembered against its three inputs, so the same ScrollBarContent is reused until the state
    // or a theme colour changes.
    val scrollBar = remember(scrollBarState, trackColor, barColor) {
        ScrollBarContent(scrollBarState, trackColor, 4.dp, barColor, 32.dp)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 52.dp, vertical = 36.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(R.string.overview_title),
            modifier = Modifier.focusRequester(titleFocus).focusable(),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.displaySmall,
        )
        // weight(1f) gives this row all the height left under the title, and the list and the
        // full-height bar share it.
        Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = TargetListContent(targetsState, { target -> onSelect(target.id) }, selectedState),
            )
            // Nothing to show when every row fits.
            if (scrollBarState.maxScrollOffset.intValue > 0) {
                BoxWithConstraints(modifier = Modifier.fillMaxHeight().width(4.dp)) {
                    scrollBar(this)
                }
            }
        }
    }
}
