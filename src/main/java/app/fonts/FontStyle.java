package app.fonts;

public final class FontStyle {

    public final int value;

    public static final boolean isSameStyle(int i, int i2) {
        return i == i2;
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
        return value;
    }

    public FontStyle(int i) {
        this.value = i;
    }

    public final String toString() {
        int i = value;
        // 0 prints Normal and 1 prints Italic; any other value prints Invalid instead of throwing.
        return isSameStyle(i, 0) ? "Normal" : isSameStyle(i, 1) ? "Italic" : "Invalid";
    }
}
