/*
 * Wraps one int synthesis value, and its equality, hash and text all come from that int.
 */
package app.fonts;

public final class FontSynthesis {

    public final int value;

    /**
     * A plain int comparison that describe uses to match each known value.
     */
    public static final boolean isSameSynthesis(int first, int second) {
        return first == second;
    }

    public final boolean equals(Object obj) {
        boolean flag;
        if (obj instanceof FontSynthesis) {
            FontSynthesis other = (FontSynthesis) obj;
            if (value == other.value) flag = true;
            else flag = false;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * The value is its own hash, so values that equals treats as equal always hash alike.
     */
    public final int hashCode() {
        return value;
    }

    public FontSynthesis(int value) {
        this.value = value;
    }

    /**
     * Delegates to describe, so new FontSynthesis(2) prints Weight and new FontSynthesis(9) prints
     * Invalid.
     */
    public final String toString() {
        return describe(value);
    }

    /**
     * 0 is None, 1 All, 2 Weight and 3 Style; any other value yields Invalid, so an out-of-range
     * value still prints.
     */
    public static String describe(int value) {
        if (isSameSynthesis(value, 0)) return "None";
        else if (isSameSynthesis(value, 1)) return "All";
        else if (isSameSynthesis(value, 2)) return "Weight";
        else if (isSameSynthesis(value, 3)) return "Style";
        else return "Invalid";
    }
}
