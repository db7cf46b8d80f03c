package app.shared;

import app.cache.BoundedCache;

/**
 * A bounded cache with the lock its users hold while reading or changing it.
 */
public final class LockedCache {
    public final Object lock = new Object();
    public final BoundedCache entries;

    public LockedCache(int maxEntries) {
        this.entries = new BoundedCache(maxEntries);
    }
}
