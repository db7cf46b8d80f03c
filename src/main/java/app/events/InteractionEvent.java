package app.events;

/**
 * An interaction sent through EventBus and tracked by ActiveEntriesCollector.
 */
public interface InteractionEvent {
}
