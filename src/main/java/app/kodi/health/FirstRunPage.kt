package app.kodi.health

/**
 * One onboarding page.
 */
data class FirstRunPage(
    val title: String,
    /** Null for a page without a detail line. */
    val detail: String?,
    val action: String,
)
