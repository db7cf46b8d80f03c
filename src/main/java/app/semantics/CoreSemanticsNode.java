/*
 * A semantics modifier node that lets its properties function fill the receiver. Merging of
 * descendants follows the mergeDescendants field.
 */
package app.semantics;

import androidx.compose.ui.node.SemanticsModifierNode;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

/**
 * applySemantics passes the receiver to properties, so properties must be set before it runs.
 */
public final class CoreSemanticsNode extends Modifier.Node implements SemanticsModifierNode
{
    public boolean mergeDescendants;
    public Function1 properties;

    @Override
    public final void applySemantics (SemanticsPropertyReceiver receiver)
    {
        properties.invoke(receiver);
    }

    @Override
    public final boolean getShouldClearDescendantSemantics ()
    {
        // Always false, so the semantics of descendant nodes are never cleared.
        return false;
    }

    @Override
    public final boolean getShouldMergeDescendantSemantics ()
    {
        return mergeDescendants;
    }
}
