package app.cleanup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.obteren.kodikeeper.data.KodiTarget

/**
 * One Overview row: selecting it calls onSelect with its target, and focusing it records the target
 * in selectedState.
 */
class TargetItemContent(
    private val targets: List<KodiTarget>,
    private val onSelect: (KodiTarget) -> Unit,
    private val selectedState: MutableState<KodiTarget?>,
) {
    @Composable
    operator fun invoke(index: Int) {
        // The index is below targets.size because the list registers exactly that many items
        // from this same list.
        val target = targets[index]
        // The select callback is cached in a slot. It is rebuilt only when the callback or the
        // target differs.
        val selectCallback = remember(onSelect, target) { { onSelect(target) } }
        // This callback is rebuilt only when the target changes; selectedState is not
        // compared.
        val stateCallback = remember(target) { { selectedState.value = target } }
        TargetListItem(target, selectCallback, stateCallback)
    }
}
