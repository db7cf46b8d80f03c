/*
 * A setup step with its title, detail text and click action.
 */
package app.kodi.health

data class SetupStep(
    val title: String,
    val detail: String,
    val onClick: () -> Unit,
)
