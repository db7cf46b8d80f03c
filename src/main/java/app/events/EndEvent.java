package app.events;

/**
 * Closes the BeginEvent it names.
 */
public final class EndEvent implements InteractionEvent {
    public final BeginEvent begin;

    public EndEvent(BeginEvent begin) {
        this.begin = begin;
    }
}
