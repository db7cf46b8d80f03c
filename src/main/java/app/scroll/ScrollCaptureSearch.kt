package app.scroll

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.roundToIntRect

/**
 * Walks the semantics tree below [fromNode] and reports every node that can scroll vertically as a
 * [ScrollCaptureCandidate], with its nesting depth among candidates. Hidden, disabled and zero-sized
 * nodes are skipped together with everything below them.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun traverseSemanticsNodes(
    fromNode: SemanticsNode,
    depth: Int,
    onCandidate: (ScrollCaptureCandidate) -> Unit,
) {
    val nodes = ArrayList(fromNode.children)
    while (nodes.isNotEmpty()) {
        val node = nodes.removeAt(nodes.lastIndex)
        val config = node.config
        if (SemanticsProperties.InvisibleToUser in config || SemanticsProperties.Disabled in config) {
            continue
        }
        val coordinates = node.layoutInfo.coordinates
        val viewportBoundsInWindow = coordinates.boundsInWindow().roundToIntRect()
        if (viewportBoundsInWindow.isEmpty) {
            continue
        }
        val verticalRange = config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
        val scrollable = config.getOrNull(SemanticsActions.ScrollByOffset) != null &&
            verticalRange != null && verticalRange.maxValue() > 0f
        if (!scrollable) {
            // Not a candidate itself, but a node below it may be.
            nodes.addAll(node.children)
            continue
        }
        val candidateDepth = depth + 1
        onCandidate(ScrollCaptureCandidate(node, candidateDepth, viewportBoundsInWindow, coordinates))
        traverseSemanticsNodes(node, candidateDepth, onCandidate)
    }
}
