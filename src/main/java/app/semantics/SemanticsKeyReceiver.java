package app.semantics;

/**
 * Receives semantics values set through SemanticsKey keys (the role of SemanticsPropertyReceiver;
 * the library receiver only takes its own key class, so SemanticsKey cannot use it).
 */
public interface SemanticsKeyReceiver {
    /** Stores value under key. */
    void set(SemanticsKey key, Object value);
}
