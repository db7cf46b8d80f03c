package app.math;

import java.util.Collections;
import java.util.Map;

/**
 * The empty alignment-line map of a layout that reports no alignment lines.
 */
public final class NoAlignmentLines {
    public static final Map<Object, Integer> INSTANCE = Collections.emptyMap();

    private NoAlignmentLines() {
    }
}
