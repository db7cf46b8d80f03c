package compose.node;

/**
 * Where intrinsic sizes are computed: gives the screen density (pixels per dp).
 */
public interface IntrinsicScope {
    float getDensity();
}
