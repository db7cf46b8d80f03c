package compose.focus;

/**
 * A node's focus state at one moment.
 */
public interface FocusSnapshot {
    boolean isFocused();
}
