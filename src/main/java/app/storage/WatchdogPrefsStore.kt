package app.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * The global watchdog switch. It is off until set, by the Home switch or by saving a target whose
 * watchdog is on.
 */
class WatchdogPrefsStore(val database: DataStore<Preferences>) {

    /** An IOException while reading counts as off. */
    val watchdogEnabledFlow: Flow<Boolean> = database.data
        .catch { cause -> if (cause is IOException) emit(emptyPreferences()) else throw cause }
        .map { prefs -> prefs[WATCHDOG_ENABLED_KEY] ?: false }

    suspend fun setGloballyEnabled(enabled: Boolean) {
        database.edit(WatchdogEnabledUpdate(enabled, null))
    }

    companion object {
        val WATCHDOG_ENABLED_KEY = booleanPreferencesKey("watchdog_enabled")
    }
}
