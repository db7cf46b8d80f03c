package compose.node;

import compose.pointer.PointerEventData;
import compose.pointer.PointerPass;

/**
 * A node that receives pointer events. By default it keeps events inside its bounds, does not share
 * them with siblings, and cancels its pointer input when the density or view configuration changes.
 */
public interface PointerHandlingNode {
    /** Delivers one event in one pass; bounds is the node's size (width in the high 32 bits). */
    void onPointerEvent(PointerEventData event, PointerPass pass, long bounds);

    void onCancelPointerInput();

    default boolean interceptOutOfBoundsChildEvents() {
        return false;
    }

    default boolean sharePointerInputWithSiblings() {
        return false;
    }

    default void onDensityChange() {
        onCancelPointerInput();
    }

    default void onViewConfigurationChange() {
        onCancelPointerInput();
    }
}
