package app.device

/**
 * What this device lets Kodi Keeper do. EditTargetViewModel and HomeViewModel fill it the same
 * way: Amazon devices lose the first three and need the fourth.
 *
 * Home reads it under the permission names, in the same order (usageAccess is the
 * first value, accessibility the fourth); the setup screen reads forceRestartAvailable and
 * startOnBootAllowed.
 */
data class DeviceFeatures(
    val isAuthSupported: Boolean,
    val isPackageSupported: Boolean,
    val isAutoRecoverySupported: Boolean,
    val isRequiresExplicitPort: Boolean,
) {
    val usageAccess: Boolean get() = isAuthSupported
    val notifications: Boolean get() = isPackageSupported
    val overlay: Boolean get() = isAutoRecoverySupported
    val accessibility: Boolean get() = isRequiresExplicitPort

    /** The force-restart switch is auto-recovery, which buildTarget gates the same way. */
    val forceRestartAvailable: Boolean get() = isAutoRecoverySupported
    val startOnBootAllowed: Boolean get() = isPackageSupported
}
