package app.setup

/**
 * Which of the permissions the watchdog relies on are granted, and which this device needs.
 * Kotlin code names it [app.util.PermissionStatus]; the compiled Java lambdas name it SetupStatus,
 * so the class lives under that name.
 *
 * Notifications have no "required" flag: they count as missing whenever they are off.
 */
data class SetupStatus(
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

    /** The target cards read [hasMissing] under this name. */
    val needsAttention: Boolean get() = hasMissing

    /** HomeViewModel keeps the "couldn't open settings" message only while this is true. */
    fun needsSetup(): Boolean = hasMissing

    /**
     * The compiled home focus effect (StateRecoveryAction) reads [hasMissing] under this name: when
     * true, focus goes to the permissions panel.
     */
    fun isReady(): Boolean = hasMissing
}
