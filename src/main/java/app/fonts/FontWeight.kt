/*
 * Holds a font weight checked to lie in 1..1000 and ordered by that number; Normal, Medium and
 * SemiBold are 400, 500 and 600, and DefaultWeight is SemiBold.
 */
package app.fonts

internal data class FontWeight(@JvmField val weight: Int) : Comparable<FontWeight> {
    init {
        // Weight 0 or 1001 throws IllegalArgumentException.
        require(weight in 1..1000) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }
    override fun compareTo(other: FontWeight) = weight.compareTo(other.weight)

    companion object {
        val Normal = FontWeight(400)
        val Medium = FontWeight(500)
        val SemiBold = FontWeight(600)
        val DefaultWeight = SemiBold
        private val allWeights = listOf(FontWeight(100), FontWeight(200), FontWeight(300), Normal, Medium,
            DefaultWeight, FontWeight(700), FontWeight(800), FontWeight(900))
    }
}
