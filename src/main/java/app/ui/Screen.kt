package app.ui

/**
 * One entry of the back stack that ScreenContent keeps; MainScreen is always its first entry.
 */
sealed interface Screen

/** Home: permissions panel, global watchdog switch, first-run guide or target cards. */
object MainScreen : Screen

/** The list of stored Kodi targets. */
object OverviewScreen : Screen

/** Adds a Kodi target (targetId null) or edits the stored target with this id. */
data class TargetScreen(val targetId: String?) : Screen
