/*
 * Keys a typeface lookup on family, weight, style, synthesis and the resource loader's cache key,
 * with value equality instead of identity. Style and synthesis are compared through
 * FontStyle.isSameStyle and FontSynthesis.isSameSynthesis, while hashCode folds in their raw ints.
 */
package app.fonts

internal class TypefaceRequest(
    @JvmField
    val fontFamily: FontFamily?,
    @JvmField
    val fontWeight: FontWeight,
    @JvmField
    val fontStyle: Int,
    val fontSynthesis: Int,
    val resourceLoaderCacheKey: Any?,
) {
    override fun equals(other: Any?): Boolean {
        // The same instance is equal at once; otherwise fields are checked in turn and the first
        // mismatch returns false.
        if (this === other) return true
        if (other !is TypefaceRequest) return false

        if (fontFamily != other.fontFamily) return false
        if (fontWeight != other.fontWeight) return false
        if (!FontStyle.isSameStyle(fontStyle, other.fontStyle)) return false
        if (!FontSynthesis.isSameSynthesis(fontSynthesis, other.fontSynthesis)) return false
        if (resourceLoaderCacheKey != other.resourceLoaderCacheKey) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash; a null family or cache key
        // adds 0, so a request with a null family starts from 0.
        var result = fontFamily?.hashCode() ?: 0
        result = 31 * result + fontWeight.hashCode()
        result = 31 * result + fontStyle
        result = 31 * result + fontSynthesis
        result = 31 * result + (resourceLoaderCacheKey?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // A style that matches neither 0 nor 1 prints as "Invalid". Synthesis is printed through
        // FontSynthesis.describe.
        @Suppress("ConvertToStringTemplate")
        return "TypefaceRequest(" +
                "fontFamily=$fontFamily, " +
                "fontWeight=$fontWeight, " +
                "fontStyle=${when {
                    FontStyle.isSameStyle(fontStyle, 0) -> "Normal"
                    FontStyle.isSameStyle(fontStyle, 1) -> "Italic"
                    else -> "Invalid"
                }}, " +
                "fontSynthesis=${FontSynthesis.describe(fontSynthesis)}, " +
                "resourceLoaderCacheKey=$resourceLoaderCacheKey" +
                ")"
    }
}
