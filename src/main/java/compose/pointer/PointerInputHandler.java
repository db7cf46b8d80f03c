package compose.pointer;

/**
 * Handles the pointer events a PointerInputHandlerNode receives.
 */
public interface PointerInputHandler {
    void onPointerEvent(PointerEventData event, PointerPass pass, long bounds);

    /** The gesture in progress was cancelled. */
    void onCancel();
}
