package app.accessibility

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent

/**
 * Kodi Keeper's accessibility service. While the user has it enabled and the system keeps it
 * bound, the app may start Kodi from the background, which automatic recovery relies on.
 */
class AppAccessibilityService : AccessibilityService() {

    override fun onServiceConnected() {
        super.onServiceConnected()
        isConnected = true
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}

    override fun onUnbind(intent: Intent?): Boolean {
        isConnected = false
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        isConnected = false
        super.onDestroy()
    }

    companion object {
        /** True between the system connecting the service and unbinding it. */
        @Volatile
        @JvmStatic
        var isConnected: Boolean = false
    }
}
