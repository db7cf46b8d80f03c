package app.kodi.health

/**
 * Persists the global watchdog-enable flag.
 */
internal suspend fun HomeViewModel.setGloballyEnabled(enabled: Boolean) {
    // Only persists the flag and touches no other state here.
    watchdogPrefs.setGloballyEnabled(enabled)
}
