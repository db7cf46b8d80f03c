package app.fonts;

/**
 * Base type of font families, with the shared default instances.
 */
public abstract class FontFamilyDefaults {

    /**
     * Both defaults are created once when the class loads and then shared.
     */
    public static final GenericFontFamily defaultFamily = new GenericFontFamily();
    public static final ResourceFontFamily genericFamily = new ResourceFontFamily();
}
