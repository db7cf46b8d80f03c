package s0;

/**
 * Receives semantics values set through s_2 keys (the role of SemanticsPropertyReceiver; the
 * library receiver only takes its own key class, so s_2 cannot use it).
 */
public interface i_2 {
    /** Stores value under key. */
    void d(s_2 key, Object value);
}
