package app.input

import android.content.ActivityNotFoundException
import android.content.Intent

/**
 * Starts screens of other apps (system settings, app details) from a non-activity context on behalf
 * of [packageName], this app's own package.
 */
class ActivityLauncher(val packageName: String, private val start: (Intent) -> Unit) {

    /**
     * Starts [primary], or [fallback] when [primary] has no matching activity or may not be
     * started. Both get FLAG_ACTIVITY_NEW_TASK, which a start from the application context needs.
     * Returns false when neither could be started.
     */
    fun open(primary: Intent, fallback: Intent?): Boolean {
        if (tryStart(primary)) return true
        return fallback != null && tryStart(fallback)
    }

    private fun tryStart(intent: Intent): Boolean = try {
        start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    } catch (e: SecurityException) {
        false
    }
}
