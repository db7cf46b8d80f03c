package app.fonts;

public final class FontSynthesis {

    public final int kind;

    public static final boolean isSameKind(int i, int i2) {
        return i == i2;
    }

    public final boolean equals(Object obj) {
        boolean flag;
        if (obj instanceof FontSynthesis) {
            FontSynthesis other = (FontSynthesis) obj;
            if (kind == other.kind) flag = true;
            else flag = false;
        } else {
            flag = false;
        }
        return flag;
    }

    public final int hashCode() {
        return kind;
    }

    public FontSynthesis(int i) {
        this.kind = i;
    }

    public final String toString() {
        return describeKind(kind);
    }

    /**
     * 0 is None, 1 All, 2 Weight and 3 Style; any other value yields Invalid, so an out-of-range
     * kind still prints.
     */
    public static String describeKind(int i) {
        if (isSameKind(i, 0)) return "None";
        else if (isSameKind(i, 1)) return "All";
        else if (isSameKind(i, 2)) return "Weight";
        else if (isSameKind(i, 3)) return "Style";
        else return "Invalid";
    }
}
