package app.typeface;

import android.graphics.Typeface;
import android.os.Build;

import app.fonts.FontWeight;
import app.fonts.NamedFontFamily;

/**
 * Creates platform typefaces for a family name, weight and style (0 normal, 1 italic). From API 28
 * (kind 3) any weight 1..1000 is kept; before that only bold (weight 600 and up) and italic exist.
 */
public final class TypefaceFactory {
    public final int kind;

    public TypefaceFactory() {
        this.kind = Build.VERSION.SDK_INT >= 28 ? 3 : 0;
    }

    private static boolean isPlainDefault(String familyName, FontWeight weight, int style) {
        return style == 0 && weight.weight == 400 && (familyName == null || familyName.isEmpty());
    }

    /** API 28 and later: the family (default when null) in the exact weight. */
    public static Typeface createTypeface(String familyName, FontWeight weight, int style) {
        if (isPlainDefault(familyName, weight, style)) {
            return Typeface.DEFAULT;
        }
        Typeface family = familyName == null ? Typeface.DEFAULT : Typeface.create(familyName, Typeface.NORMAL);
        return Typeface.create(family, weight.weight, style == 1);
    }

    /** Before API 28: the family (default when null or empty) in the nearest bold/italic style. */
    public static Typeface createLegacyTypeface(String familyName, FontWeight weight, int style) {
        if (isPlainDefault(familyName, weight, style)) {
            return Typeface.DEFAULT;
        }
        boolean bold = weight.weight >= 600;
        boolean italic = style == 1;
        int target = bold && italic ? Typeface.BOLD_ITALIC
            : bold ? Typeface.BOLD
            : italic ? Typeface.ITALIC
            : Typeface.NORMAL;
        return familyName == null || familyName.isEmpty()
            ? Typeface.defaultFromStyle(target)
            : Typeface.create(familyName, target);
    }

    /** The named family in the given weight and style, by the method this device supports. */
    public Typeface loadFamily(NamedFontFamily family, FontWeight weight, int style) {
        return kind == 3
            ? createTypeface(family.name, weight, style)
            : createLegacyTypeface(family.name, weight, style);
    }
}
