package compose.textfield;

/**
 * How far, in dp, stylus handwriting may start outside a text field on each side.
 */
public final class HandwritingOffsets {
    public static final float verticalOffset = 40f;
    public static final float horizontalOffset = 10f;

    private HandwritingOffsets() {
    }
}
