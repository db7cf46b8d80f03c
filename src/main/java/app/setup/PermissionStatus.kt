package app.setup

/**
 * Which of the permissions the watchdog relies on are granted, and which this device needs.
 *
 * Notifications have no "required" flag: they count as missing whenever they are off.
 */
data class PermissionStatus(
    val usageAccessGranted: Boolean,
    val usageAccessRequired: Boolean,
    val notificationsGranted: Boolean,
    val showExtraHint: Boolean,
    val overlayGranted: Boolean,
    val accessibilityGranted: Boolean,
    val overlayRequired: Boolean,
    val accessibilityRequired: Boolean,
) {
    /** True while the permissions panel still lists at least one entry. */
    val hasMissing: Boolean
        get() = (usageAccessRequired && !usageAccessGranted) ||
            !notificationsGranted ||
            (overlayRequired && !overlayGranted) ||
            (accessibilityRequired && !accessibilityGranted)
}
