/*
 * Runs MainActivity under Robolectric and checks Home by the texts of its semantic nodes, built
 * from string resources with s, then waited on with await and awaitGone. Permission state is set
 * through the AppOps and Settings shadows, and the activities Home starts are read back from the
 * application's shadow. The guide test shows that the step reached survives a new MainActivity.
 * The Overview test stores a target with WatchdogTestKit before the start.
 */
package com.obteren.kodikeeper.ui

import android.app.AppOpsManager
import android.os.Process
import android.provider.Settings
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.obteren.kodikeeper.App
import com.obteren.kodikeeper.MainActivity
import com.obteren.kodikeeper.R
import com.obteren.kodikeeper.data.KodiTarget
import com.obteren.kodikeeper.watchdog.WatchdogTestKit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import testsupport.click
import testsupport.nodes
import testsupport.settle
import testsupport.forgetEarlierApp
import testsupport.startMainActivity

/** Home on the screen side: permissions panel, first-run guide, navigation and Overview. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Shorthand for app.getString with format arguments, so the expected texts follow the
     * resources.
     */
    private fun s(id: Int, vararg args: Any): String = app.getString(id, *args)

    @Test
    fun panelGrantOpensSettingsAndHidesOnceGranted() {
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // MODE_IGNORED denies usage access, and overlay permission is not granted, so both show as
        // missing.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        forgetEarlierApp()
        // Unlike startMainActivity, this keeps the controller, which the test needs later to pause
        // and resume the activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Usage access and the overlay are missing: the first is the action, the other is listed.
        activity.await(s(R.string.usage_access_title))
        activity.await(s(R.string.permissions_also_needed, s(R.string.overlay_title)))
        activity.exactNode(s(R.string.permissions_grant)).click()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, opened.action)
        // The data URI's scheme-specific part is the package name, so this screen is aimed at this
        // app.
        assertEquals(app.packageName, opened.data?.schemeSpecificPart)

        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        ShadowSettings.setCanDrawOverlays(true)
        // The pause and resume are what make Home check permissions again; the panel then goes
        // away because nothing is missing.
        controller.pause().resume()
        activity.awaitGone(s(R.string.permissions_title))
    }

    @Test
    fun guideMovesWithNextAndBackAndKeepsItsStep() {
        val activity = startMainActivity()
        activity.await(s(R.string.first_run_step_counter, 1, 4))
        activity.exactNode(s(R.string.next)).click()
        activity.await(s(R.string.first_run_page2_title))
        activity.exactNode(s(R.string.back)).click()
        activity.await(s(R.string.first_run_step_counter, 1, 4))
        activity.exactNode(s(R.string.next)).click()
        activity.await(s(R.string.first_run_step_counter, 2, 4))
        activity.exactNode(s(R.string.next)).click()
        activity.await(s(R.string.first_run_step_counter, 3, 4))

        // A new MainActivity opens on step 3's page, the step reached before, not on step 1.
        startMainActivity().await(s(R.string.first_run_page3_title))
    }

    @Test
    fun addOpensSetupAndBackReturnsHome() {
        val activity = startMainActivity()
        activity.await(s(R.string.secondary_action))
        activity.exactNode(s(R.string.secondary_action)).click()
        activity.await(s(R.string.setup_test_connection))

        // The remote's Back key.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // Back returns from setup to Home instead of finishing the activity, so isFinishing stays
        // false.
        activity.awaitGone(s(R.string.setup_test_connection))
        activity.await(s(R.string.first_run_title))
        assertEquals(false, activity.isFinishing)
    }

    @Test
    fun overviewListsTheStoredTargetAndOpensIt() {
        WatchdogTestKit.store(
            KodiTarget(id = "lr", displayName = "Living room", packageName = "org.xbmc.kodi", host = "127.0.0.1", port = 9)
        )
        val activity = startMainActivity()
        activity.await(s(R.string.finish))
        // The guide's finish button must be pressed before Overview takes the place of the
        // first-run content.
        activity.exactNode(s(R.string.finish)).click()
        activity.await(s(R.string.overview_title))
        // The Home subtitle disappearing confirms that the header switched to Overview.
        activity.awaitGone(s(R.string.home_subtitle))

        // The stored target's card is found by its displayName.
        activity.exactNode("Living room").click()
        // Opening a stored target shows the edit form, not the add form.
        activity.await(s(R.string.setup_title_edit))
        // The form holds that target's port.
        settle { activity.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "9" } }
    }
}
