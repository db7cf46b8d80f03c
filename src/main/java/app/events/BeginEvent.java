package app.events;

/**
 * Opens an interaction (for example gaining focus); it stays open until an EndEvent names it.
 */
public final class BeginEvent implements InteractionEvent {
}
