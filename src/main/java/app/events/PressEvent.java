package app.events;

/**
 * Opens a press; it stays open until a ReleaseEvent or CancelEvent names it.
 */
public final class PressEvent implements InteractionEvent {
}
