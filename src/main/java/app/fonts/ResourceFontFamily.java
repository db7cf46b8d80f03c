package app.fonts;

/**
 * A platform font family known by name (FontFamilyDefaults.genericFamily is sans-serif); it
 * resolves through TypefaceFactory.loadFamily.
 */
public final class ResourceFontFamily extends FontFamilyDefaults {
    public final String name;

    public ResourceFontFamily() {
        this.name = "sans-serif";
    }
}
