/*
 * Holds the card text of a target's last action and whether it failed.
 */
package app.kodi.health

data class LastAction(
    val message: String,
    val isFailure: Boolean,
)
