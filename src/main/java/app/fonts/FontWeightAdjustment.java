/*
 * Holds one int adjustment with value equality and a labelled toString; AndroidFontResolver adds
 * it to requested weights unless it is 0 or Integer.MAX_VALUE, then coerces the sum into 1 to
 * 1000.
 */
package app.fonts;

/**
 * Font resolve interceptor holding a weight adjustment.
 */
public final class FontWeightAdjustment {

    public final int adjustment;

    public FontWeightAdjustment(int adjustment) {
        this.adjustment = adjustment;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof FontWeightAdjustment)) {
            return false;
        } else {
            FontWeightAdjustment other = (FontWeightAdjustment) obj;
            return adjustment == other.adjustment;
        }
    }

    public final int hashCode() {
        // Equal adjustments share a hash, matching equals.
        return adjustment;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AndroidFontResolveInterceptor(fontWeightAdjustment=");
        sb.append(adjustment);
        sb.append(')');
        return sb.toString();
    }
}
