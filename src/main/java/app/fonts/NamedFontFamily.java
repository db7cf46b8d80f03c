package app.fonts;

/**
 * A platform font family known by name (FontFamily.sansSerif is sans-serif); it
 * resolves through TypefaceFactory.loadFamily.
 */
public final class NamedFontFamily extends FontFamily {
    public final String name;

    public NamedFontFamily() {
        this.name = "sans-serif";
    }
}
