/*
 * Turns typeface requests into LoadedTypeface objects through a lock-guarded cache.
 * resolveWithAdjustment shifts the weight by the stored adjustment and hands a TypefaceRequest to
 * resolveTypeface, which checks the cache under its lock, loads outside the lock on a miss and
 * stores the result under the lock again. The cache comes from FontCaches.sharedCache, so each
 * AndroidFontResolver shares the same entries.
 */
package app.fonts;

import android.graphics.Typeface;

import app.cache.BoundedCache;
import app.callbacks.ResolverCallback;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import app.math.Bounds;
import app.shared.LockedCache;
import app.text.TypefaceAdapter;
import app.typeface.TypefaceFactory;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Resolves typefaces, applying the weight adjustment and caching loaded results.
 * Implements FontResolver interface from app.fonts.
 */
public final class AndroidFontResolver implements FontResolver {

    public final LockedCache cache;
    public final FontExceptionHandlers exceptionHandlers;
    public final TypefaceAdapter typefaceAdapter;
    public final TypefaceFactory fontLoader;
    public final FontWeightAdjustment weightSettings;

    public AndroidFontResolver(TypefaceFactory fontLoader, FontWeightAdjustment fontWeightAdjustment) {
        this.fontLoader = fontLoader;
        this.weightSettings = fontWeightAdjustment;
        this.cache = FontCaches.sharedCache;

        FontExceptionHandlers exceptionHandlers = new FontExceptionHandlers();
        CoroutineContext baseContext = FontExceptionHandlers.handler.plus(Dispatchers.getMain());
        CoroutineScopeKt.CoroutineScope(
            baseContext.plus(EmptyCoroutineContext.INSTANCE).plus(SupervisorKt.SupervisorJob(null)));
        this.exceptionHandlers = exceptionHandlers;

        this.typefaceAdapter = new TypefaceAdapter();

        new ResolverCallback(13, this);
    }

    public LoadedTypeface resolveTypeface(TypefaceRequest request) {
        // Only a resolved entry is returned from the cache; an unresolved one is removed so the
        // request is loaded again.
        synchronized (cache.lock) {
            BoundedCache lruCache = cache.entries;
            LoadedTypeface cached = (LoadedTypeface) lruCache.get(request);
            if (cached != null) {
                if (cached.resolved) {
                    return cached;
                }
                lruCache = cache.entries;
                lruCache.remove(request);
            }
        }

        LoadedTypeface loaded;
        try {
            // Loading goes through typefaceAdapter's platformTypefaces, not the fontLoader passed
            // to the constructor.
            TypefaceFactory loader = this.typefaceAdapter.platformTypefaces;
            Typeface typeface;

            FontFamily family = request.fontFamily;
            // A null family takes the same path as the default family.
            if (family == null || family instanceof DefaultFontFamily) {
                int style = request.fontStyle;
                // A loader kind of 3 uses createTypeface; every other kind uses
                // createLegacyTypeface, both with a null family, the request's weight and its
                // style.
                switch (loader.kind) {
                    case 3:
                        typeface = TypefaceFactory.createTypeface(null, request.fontWeight, style);
                        break;
                    default:
                        typeface = TypefaceFactory.createLegacyTypeface(null, request.fontWeight, style);
                        break;
                }
                loaded = new LoadedTypeface(typeface);
            } else if (family instanceof NamedFontFamily) {
                loaded = new LoadedTypeface(
                    loader.loadFamily((NamedFontFamily) family, request.fontWeight, request.fontStyle));
            } else {
                // Any other FontFamily subtype gets no typeface and ends in the exception below.
                loaded = null;
            }

            if (loaded == null) {
                throw new IllegalStateException("Could not load font");
            }
        } catch (Exception ex) {
            // The throw above is caught here too, so any failure, including an unsupported family,
            // surfaces as an IllegalStateException wrapping the cause.
            throw new IllegalStateException("Could not load font", ex);
        }

        synchronized (cache.lock) {
            BoundedCache lruCache = cache.entries;
            // Two threads missing at once may both load; only the first to get here stores its
            // result, though each returns its own.
            LoadedTypeface existing = (LoadedTypeface) lruCache.get(request);
            if (existing == null && loaded.resolved) {
                lruCache = cache.entries;
                lruCache.put(request, loaded);
            }
        }
        return loaded;
    }

    public LoadedTypeface resolveWithAdjustment(
            FontFamily family, FontWeight weight, int style, int variation) {
        FontWeightAdjustment adjustment = this.weightSettings;
        int adj = adjustment.adjustment;

        FontWeight adjustedWeight = weight;
        if (adj != 0 && adj != Integer.MAX_VALUE) {
            // Example: weight 700 with adjustment 400 gives 1100, coerced to 1000; weight 100 with
            // adjustment -300 gives 1. An adjustment of 0 or Integer.MAX_VALUE leaves the weight
            // object as passed.
            int newWeight = Bounds.coerceIn(weight.weight + adj, 1, 1000);
            adjustedWeight = new FontWeight(newWeight);
        }
        return resolveTypeface(new TypefaceRequest(
            family, adjustedWeight, style, variation, null));
    }
}
