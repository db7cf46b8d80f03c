package app.math;

/**
 * Small integer range helpers, and layout constraints packed in a long: minWidth, maxWidth,
 * minHeight and maxHeight in 16 bits each (lowest bits first), where a maximum of 0xFFFF means
 * unbounded.
 */
public final class Bounds {
    /** A maximum with this value is unbounded. */
    public static final int INFINITY = 0xFFFF;

    private Bounds() {
    }

    /** value limited to min..max. */
    public static int coerceIn(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException(
                "Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : value > max ? max : value;
    }

    /**
     * The constraints grown by horizontal and vertical pixels (shrunk when negative): minimums and
     * bounded maximums stay within 0..0xFFFE, and unbounded maximums stay unbounded.
     */
    public static long offsetConstraints(int horizontal, int vertical, long constraints) {
        int minWidth = coerceIn(field(constraints, 0) + horizontal, 0, INFINITY - 1);
        int maxWidth = addToMax(field(constraints, 1), horizontal);
        int minHeight = coerceIn(field(constraints, 2) + vertical, 0, INFINITY - 1);
        int maxHeight = addToMax(field(constraints, 3), vertical);
        return pack(minWidth, maxWidth, minHeight, maxHeight);
    }

    private static int addToMax(int max, int value) {
        return max == INFINITY ? max : coerceIn(max + value, 0, INFINITY - 1);
    }

    private static int field(long constraints, int index) {
        return (int) ((constraints >>> (16 * index)) & 0xFFFF);
    }

    private static long pack(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        return (minWidth & 0xFFFFL)
            | (maxWidth & 0xFFFFL) << 16
            | (minHeight & 0xFFFFL) << 32
            | (maxHeight & 0xFFFFL) << 48;
    }
}
