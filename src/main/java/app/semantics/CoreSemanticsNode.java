package app.semantics;

import androidx.compose.ui.node.SemanticsModifierNode;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

/**
 * B passes the receiver to r, so r must be set before B runs.
 */
public final class CoreSemanticsNode extends Modifier.Node implements SemanticsModifierNode
{
    public boolean q;
    public Function1 r;

    @Override
    public final void applySemantics (SemanticsPropertyReceiver receiver)
    {
        r.invoke(receiver);
    }

    @Override
    public final boolean getShouldClearDescendantSemantics ()
    {
        return false;
    }

    @Override
    public final boolean getShouldMergeDescendantSemantics ()
    {
        return q;
    }
}
