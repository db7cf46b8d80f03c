package app.kodi.health

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/*
 * System Settings deep-links for this app's own package. Each one is opened
 * together with a fallback intent.
 */

/** "Display over other apps" for this app. */
internal fun HomeViewModel.appOverlaySettings() = activityLauncher.run {
    // The page scoped to this package opens first, and the unscoped overlay page is the fallback.
    open(
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName)),
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION),
    )
}

/** The app's notification page, or its app-details page before API 26. */
internal fun HomeViewModel.appNotificationSettings() = activityLauncher.run {
    val ownPackageName = packageName
    // ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE need API 26 (O), so older versions
    // open app details.
    val primary = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, ownPackageName)
    } else {
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + ownPackageName),
        )
    }
    val appDetails = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:" + ownPackageName),
    )
    // Below API 26, primary and fallback are the same app-details intent.
    open(primary, appDetails)
}

/** Usage-access settings for this app. */
internal fun HomeViewModel.usageAccessSettings() = activityLauncher.run {
    val usageSettings = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        .setData(Uri.fromParts("package", packageName, null))
    // The package data narrows the page, and the plain usage-access intent is the fallback.
    open(usageSettings, Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
}
