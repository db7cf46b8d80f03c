package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least-recently-used map holding at most maxSize entries; adding past that drops the entry used
 * longest ago. It is not synchronized: callers hold their own lock.
 */
public final class BoundedCache {
    private final LinkedHashMap<Object, Object> map;

    public BoundedCache(final int maxSize) {
        this.map = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                return size() > maxSize;
            }
        };
    }

    /** The value for key, or null; a hit counts as a use. */
    public Object get(Object key) {
        return map.get(key);
    }

    /** Stores value for key and returns the value it replaced, or null. */
    public Object put(Object key, Object value) {
        return map.put(key, value);
    }

    /** Removes key and returns its value, or null. */
    public Object remove(Object key) {
        return map.remove(key);
    }
}
