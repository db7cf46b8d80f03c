package app.cleanup

import D.e0_2
import L.b_2
import O1.c_2
import app.kodi.coroutines.KodiLambdas
import app.kodi.health.TargetIndexCallback
import t.f_2
import y.IndexedItemLambda

class TargetListContent(
    private val targetsState: e0_2<TargetsUiState>,
    private val onTargetSelected: c_2<Any?, Any?>,
    private val selectedState: e0_2<*>,
) : c_2<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val lazyListScope = p1 as f_2
        // Targets are read once here, so the item count, key, content type and item content all
        // share the same list.
        val targets = targetsState.value.targets
        val items = KodiLambdas(16)
        val count = targets.size
        val key = IndexedItemLambda(items, 3, targets)
        val contentType = TargetIndexCallback(1, targets)
        val content = TargetItemContent(targets, onTargetSelected, selectedState)
        val composable = b_2(-632812321, content, true)
        lazyListScope.a(count, key, contentType, composable)
        return Unit
    }
}
