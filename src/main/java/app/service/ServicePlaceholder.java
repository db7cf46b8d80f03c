package app.service;

/**
 * The empty object a ServiceHolder holds: ServiceHolder creates one instance with the
 * no-argument constructor and never reads it, so it has no members.
 */
public final class ServicePlaceholder {
}
