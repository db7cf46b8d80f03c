package app.input;

import android.view.KeyEvent;

import androidx.compose.ui.node.DelegatableNode;

/**
 * Two KeyEvent hooks, onKeyEvent and onPreKeyEvent, each returning a boolean for the event.
 */
public interface KeyInputNode extends DelegatableNode {
    boolean onKeyEvent(KeyEvent event);

    boolean onPreKeyEvent(KeyEvent event);
}
