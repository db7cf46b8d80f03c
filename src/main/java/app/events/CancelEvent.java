package app.events;

/**
 * Ends the PressEvent it names without a release (for example when the press moves away).
 */
public final class CancelEvent implements InteractionEvent {
    public final PressEvent press;

    public CancelEvent(PressEvent press) {
        this.press = press;
    }
}
