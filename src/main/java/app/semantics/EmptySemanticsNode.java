/*
 * A Compose modifier node that implements the semantics interface but adds no properties, and
 * reports false for both clearing and merging descendant semantics.
 */
package app.semantics;

import androidx.compose.ui.node.SemanticsModifierNode;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public final class EmptySemanticsNode extends Modifier.Node implements SemanticsModifierNode {
    @Override
    public final void applySemantics(SemanticsPropertyReceiver receiver){}

    @Override
    public final boolean getShouldClearDescendantSemantics(){
        return false;
    }

    @Override
    public final boolean getShouldMergeDescendantSemantics(){
        return false;
    }
}
