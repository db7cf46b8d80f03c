package compose.focus;

/**
 * Told each time the focus state of its node changes.
 */
public interface FocusEventListener {
    void onFocusEvent(FocusSnapshot focusState);
}
