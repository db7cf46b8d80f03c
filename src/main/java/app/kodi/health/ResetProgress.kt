/*
 * Holds the text of a reset's current phase, shown on its card.
 */
package app.kodi.health

data class ResetProgress(
    val phase: String,
)
