package app.input;

import android.view.KeyEvent;

import androidx.compose.ui.node.DelegatableNode;

/**
 * Two KeyEvent hooks, l and n, each returning a boolean for the event.
 */
public interface KeyInputNode extends DelegatableNode {
    boolean l(KeyEvent event);

    boolean n(KeyEvent event);
}
