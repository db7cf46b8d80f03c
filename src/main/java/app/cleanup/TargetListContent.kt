/*
 * Builds the Overview list content. Each call reads the current targets from targetsState and
 * registers one lazy item per target. Every row is rendered by one shared TargetItemContent.
 */
package app.cleanup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.obteren.kodikeeper.data.KodiTarget

/**
 * The Overview list's content: one row per stored target, keyed by the target's id.
 */
class TargetListContent(
    private val targetsState: State<TargetsUiState>,
    private val onTargetSelected: (KodiTarget) -> Unit,
    private val selectedState: MutableState<KodiTarget?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val targets = targetsState.value.targets
        val content = TargetItemContent(targets, onTargetSelected, selectedState)
        val count = targets.size
        // Ids must be unique among the targets, because Compose rejects duplicate keys in a lazy
        // list.
        lazyListScope.items(count, key = { index -> targets[index].id }) { index -> content(index) }
        return Unit
    }
}
