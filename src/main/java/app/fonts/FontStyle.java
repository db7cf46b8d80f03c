/*
 * Wraps an int style with value equality; toString names 0 Normal, 1 Italic and any other value
 * Invalid, so FontStyle(2) prints Invalid.
 */
package app.fonts;

public final class FontStyle {

    public final int value;

    public static final boolean isSameStyle(int first, int second) {
        // Style comparison is plain int equality.
        return first == second;
    }

    public final boolean equals(Object obj) {
        boolean flag;
        if (obj instanceof FontStyle) {
            FontStyle other = (FontStyle) obj;
            if (value == other.value) flag = true;
            else flag = false;
        } else {
            flag = false;
        }
        return flag;
    }

    public final int hashCode() {
        // The value itself is the hash, consistent with equals.
        return value;
    }

    public FontStyle(int value) {
        this.value = value;
    }

    public final String toString() {
        return isSameStyle(value, 0) ? "Normal" : isSameStyle(value, 1) ? "Italic" : "Invalid";
    }
}
