package app.fonts;

/**
 * The platform's default font family; it resolves to the default typeface in the requested weight
 * and style.
 */
public final class DefaultFontFamily extends FontFamily {
}
