package app.kodi.health

/**
 * One onboarding page.
 */
data class FirstRunPage(
    val title: String,
    /** Null for a page without an action. */
    val action: String?,
    val detail: String,
)
