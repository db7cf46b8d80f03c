package app.fonts;

/**
 * Resolves a font family, weight, style and variation to a loaded typeface.
 */
public interface FontResolver {
    LoadedTypeface resolveWithAdjustment(FontFamily family, FontWeight weight, int style, int variation);
}
