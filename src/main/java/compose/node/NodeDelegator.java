package compose.node;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that hands parts of its work to delegate nodes it keeps.
 */
public abstract class NodeDelegator {
    private final List<Object> delegates = new ArrayList<>();

    /** Adds node as a delegate of this node and returns it. */
    public final <T> T addDelegate(T node) {
        delegates.add(node);
        return node;
    }
}
