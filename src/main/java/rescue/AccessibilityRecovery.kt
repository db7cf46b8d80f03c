package rescue

import app.accessibility.AppAccessibilityService

/**
 * The accessibility recovery: automatic recovery may relaunch Kodi only while the app's
 * accessibility service is connected.
 */
class AccessibilityRecovery {
    fun isAvailable(): Boolean = AppAccessibilityService.isConnected
}
