/*
 * Holds one ServicePlaceholder, created when the holder is constructed.
 */
package app.service;

public final class ServiceHolder {
    public final ServicePlaceholder service = new ServicePlaceholder();
}
