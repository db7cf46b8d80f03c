/*
 * Checks HomeViewModel, obtained through HomeTestKit, in two areas. The first is each card's
 * TargetStatus, as the stored target and the global watchdog switch change. The second is
 * permissionStatus and the settings-screen openers, with permissions set through Robolectric
 * shadows. Targets are changed by storing them again with WatchdogTestKit.store, and the view
 * model is polled with settle until each expected state appears.
 */
package com.obteren.kodikeeper.home

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.provider.Settings
import androidx.lifecycle.ViewModelStore
import app.kodi.health.TargetStatus
import com.obteren.kodikeeper.R
import com.obteren.kodikeeper.home.HomeTestKit.row
import com.obteren.kodikeeper.home.HomeTestKit.settle
import com.obteren.kodikeeper.watchdog.WatchdogTestKit
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import standin.KodiStandIn

/** Home on the view-model side: the card status and the permission rules. */
@RunWith(RobolectricTestRunner::class)
class HomeStatusTest {
    private val kodi = KodiStandIn(0, "kodi", "secret").start()
    private val viewModels = ViewModelStore()

    @After
    fun tearDown() {
        // Clearing the store ends the view model and its scope before the KodiStandIn is stopped.
        viewModels.clear()
        kodi.stop()
    }

    @Test
    fun cardStatusFollowsKodiAnswerAndTheGlobalSwitch() {
        WatchdogTestKit.store(WatchdogTestKit.target(kodi))
        val vm = HomeTestKit.viewModel(viewModels)
        vm.setGlobalWatchdog(true)
        // Healthy needs both the switch turned on and a target whose credentials the KodiStandIn
        // accepts.
        settle { row(vm)?.status == TargetStatus.Healthy }
        assertTrue(vm.uiState.value.isWatchdogGloballyEnabled)

        // row() expects exactly one stored target, so storing the wrong-password target against
        // the same KodiStandIn replaces the card's status with AuthFailed.
        WatchdogTestKit.store(WatchdogTestKit.target(kodi, password = "wrong"))
        settle { row(vm)?.status == TargetStatus.AuthFailed }

        vm.setGlobalWatchdog(false)
        // With the switch off the card shows WatchdogOff, whatever it showed before (here
        // AuthFailed).
        settle { row(vm)?.status == TargetStatus.WatchdogOff }
        assertFalse(vm.uiState.value.isWatchdogGloballyEnabled)
    }

    @Test
    fun permissionsFollowTheDeviceRulesAndASettingsScreenFallsBack() {
        val vm = HomeTestKit.viewModel(viewModels)
        // Overlay and usage access are granted and notifications are left as they are, so the
        // first refresh finds nothing missing.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        vm.refreshPermissions()
        // The accessibility service is off, but off Amazon devices it is not required.
        assertFalse(vm.permissionStatus.value.accessibilityGranted)
        assertFalse(vm.permissionStatus.value.hasMissing)
        // Turning notifications off alone makes hasMissing true on the next refreshPermissions.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        vm.refreshPermissions()
        assertTrue(vm.permissionStatus.value.hasMissing)

        // Only the plain usage-access screen exists, so it opens in place of this app's own page.
        shadowOf(app).checkActivities(true)
        val settings = ComponentName("com.android.settings", "com.android.settings.UsageAccess")
        shadowOf(app.packageManager).addActivityIfNotPresent(settings)
        // The filter carries CATEGORY_DEFAULT because an implicit startActivity resolves only
        // activities in that category.
        shadowOf(app.packageManager).addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        vm.openUsageAccessSettings()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, opened.action)
        // No data URI means the plain screen opened, not one aimed at this app's package; the
        // opener also adds FLAG_ACTIVITY_NEW_TASK.
        assertNull(opened.data)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertNull(vm.statusMessage.value)
        // No accessibility settings screen at all: the panel says it could not open it.
        vm.openAccessibilitySettings()
        // The start fails, so statusMessage holds the string resource id settings_open_failed
        // rather than staying null.
        assertEquals(R.string.settings_open_failed, vm.statusMessage.value)
    }
}
