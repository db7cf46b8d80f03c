package compose.pointer;

/**
 * One pointer change: whether it comes from a stylus, whether the pointer is down, its position in
 * pixels, and whether a handler has consumed it.
 */
public final class PointerEventData {
    public final boolean stylus;
    public final boolean pressed;
    public final float x;
    public final float y;
    private boolean consumed;

    public PointerEventData(boolean stylus, boolean pressed, float x, float y) {
        this.stylus = stylus;
        this.pressed = pressed;
        this.x = x;
        this.y = y;
    }

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
