package compose.layout;

/**
 * A measured child: its size, and where it was placed in its parent.
 */
public final class MeasuredPlaceable {
    public final int width;
    public final int height;
    public int x;
    public int y;

    public MeasuredPlaceable(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void place(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
