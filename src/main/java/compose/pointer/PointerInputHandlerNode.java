package compose.pointer;

import compose.node.PointerHandlingNode;

/**
 * A pointer-input node that passes its events and cancellations to its handler. The keys identify
 * the handler's inputs (null when there are none).
 */
public final class PointerInputHandlerNode implements PointerHandlingNode {
    public final Object key1;
    public final Object key2;
    public final Object[] keys;
    public final PointerInputHandler handler;

    public PointerInputHandlerNode(Object key1, Object key2, Object[] keys, PointerInputHandler handler) {
        this.key1 = key1;
        this.key2 = key2;
        this.keys = keys;
        this.handler = handler;
    }

    @Override
    public void onPointerEvent(PointerEventData event, PointerPass pass, long bounds) {
        handler.onPointerEvent(event, pass, bounds);
    }

    @Override
    public void onCancelPointerInput() {
        handler.onCancel();
    }
}
