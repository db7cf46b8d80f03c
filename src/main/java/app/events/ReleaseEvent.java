package app.events;

/**
 * Ends the PressEvent it names by releasing it.
 */
public final class ReleaseEvent implements InteractionEvent {
    public final PressEvent press;

    public ReleaseEvent(PressEvent press) {
        this.press = press;
    }
}
