package app.fonts;

/**
 * Base type of font families, with the shared default instances.
 */
public abstract class FontFamily {

    /**
     * Both defaults are created once when the class loads and then shared.
     */
    public static final DefaultFontFamily defaultFamily = new DefaultFontFamily();
    public static final NamedFontFamily sansSerif = new NamedFontFamily();
}
