package compose.textfield;

import android.view.ViewConfiguration;

import compose.pointer.PointerEventData;
import compose.pointer.PointerInputHandler;
import compose.pointer.PointerPass;

/**
 * Detects stylus handwriting on a TextFieldLayoutNode: a stylus press that moves farther than the
 * touch slop calls the node's callback (its onHandwritingStart) once, and the rest of that gesture is
 * consumed so nothing else scrolls or selects. Lifting the stylus or a cancel ends the gesture.
 */
public final class StylusPointerHandler implements PointerInputHandler {
    private final TextFieldLayoutNode owner;
    /** The stylus press that started the current gesture, or null between gestures. */
    private PointerEventData down;
    private boolean handwriting;

    public StylusPointerHandler(TextFieldLayoutNode owner, PointerEventData down) {
        this.owner = owner;
        this.down = down;
    }

    @Override
    public void onPointerEvent(PointerEventData event, PointerPass pass, long bounds) {
        if (pass != PointerPass.Initial) {
            return;
        }
        if (down == null) {
            if (event.stylus && event.pressed && !event.isConsumed()) {
                down = event;
                handwriting = false;
            }
            return;
        }
        if (!event.pressed) {
            onCancel();
            return;
        }
        if (handwriting) {
            event.consume();
            return;
        }
        float dx = event.x - down.x;
        float dy = event.y - down.y;
        float slop = ViewConfiguration.getTouchSlop();
        if (dx * dx + dy * dy > slop * slop) {
            handwriting = true;
            event.consume();
            owner.onHandwritingStart.invoke();
        }
    }

    @Override
    public void onCancel() {
        down = null;
        handwriting = false;
    }
}
