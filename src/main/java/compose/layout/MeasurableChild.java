package compose.layout;

/**
 * A child that can be measured under constraints (see app.math.Bounds) and asked for its intrinsic
 * sizes.
 */
public interface MeasurableChild {
    MeasuredPlaceable measure(long constraints);

    int minIntrinsicWidth(int height);

    int maxIntrinsicWidth(int height);

    int minIntrinsicHeight(int width);

    int maxIntrinsicHeight(int width);
}
