package app.fonts;

import app.shared.LockedCache;
import app.typeface.TypefaceFactory;

/**
 * Shared cache for font resolution results.
 */
public abstract class FontCaches {

    /**
     * Every AndroidFontResolver uses this one cache, so results outlive any single resolver.
     */
    public static final LockedCache sharedCache = new LockedCache(27);

    static {
        new TypefaceFactory();
    }
}
