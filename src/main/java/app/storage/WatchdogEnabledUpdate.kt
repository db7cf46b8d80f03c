package app.storage

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * The edit that stores the global watchdog switch.
 */
class WatchdogEnabledUpdate(
    private val enabled: Boolean,
    // An unused trailing parameter that callers pass (always null).
    @Suppress("UNUSED_PARAMETER") unused: Continuation<*>? = null,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[WatchdogPrefsStore.WATCHDOG_ENABLED_KEY] = enabled
    }
}
