/*
 * Drives App.resetCoordinator against a local KodiStandIn server and checks the notifications it
 * leaves behind. While Kodi is being relaunched there is an ongoing notification keyed by
 * ongoingId. On failure an alert keyed by 91_000 plus the target id's hash is posted. The first
 * test collects the coordinator's results and the reset's states in separate async jobs and
 * restarts the server mid-reset. The second never installs Kodi, so the relaunch fails.
 */
package com.obteren.kodikeeper.watchdog

import android.app.Notification
import app.watchdog.AutoRecoveryOutcome
import app.watchdog.ResetResult
import app.watchdog.TargetWatchdogState
import com.obteren.kodikeeper.MainActivity
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.KODI
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.app
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.notification
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.startedActivity
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.KodiStandIn

/** A reset through App's coordinator: the ongoing notification during it, the alert on failure. */
@RunWith(RobolectricTestRunner::class)
class ResetNotificationTest {
    private val kodi = KodiStandIn(0, "kodi", "secret").start()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val target = WatchdogTestKit.target(kodi)
    /**
     * The target id is "t1", whose hashCode is 3645, so this is 93_645.
     */
    private val ongoingId = 90_000 + target.id.hashCode()

    @After
    fun tearDown() {
        scope.cancel()
        kodi.stop()
    }

    @Test
    fun resetShowsItsPhaseWhileRunningAndRemovesItAtTheEnd() = runBlocking {
        WatchdogTestKit.installKodi()
        // Launched before the reset, so its collector is already waiting when the Completed result
        // arrives.
        val completed = scope.async { app.resetCoordinator.results.first { it.second is ResetResult.Completed } }
        val reset = scope.async { app.resetCoordinator.reset(target).toList() }
        // Kodi was quit and is being launched again: the card's phase shows in the notification.
        waitFor { startedActivity(KODI) }
        val ongoing = notification(ongoingId)!!
        assertTrue(ongoing.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("Watchdog: Kodi", ongoing.extras.getString(Notification.EXTRA_TITLE))
        // start() listens again on the port kept from the first start, so the target's address
        // answers again and the reset can finish.
        kodi.start()
        val states = withTimeout(10_000) { reset.await() }
        assertTrue(states.last() is TargetWatchdogState.RelaunchSucceeded)
        assertEquals(target.id, withTimeout(2_000) { completed.await() }.first)
        assertNull(notification(ongoingId))
    }

    @Test
    fun failedResetPostsTheAlertThatOpensMainActivity() = runBlocking {
        // This test skips installKodi, which is where the other tests get this grant, so it grants
        // the permission itself.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // No Kodi is installed, so the relaunch fails.
        val states = withTimeout(10_000) { app.resetCoordinator.reset(target).toList() }
        assertEquals(TargetWatchdogState.ResetFailure(AutoRecoveryOutcome.RELAUNCH_FAILED), states.last())
        // 91_000 + 3645 gives 94_645 for "t1".
        val alert = notification(91_000 + target.id.hashCode())!!
        assertEquals(MainActivity::class.java.name, shadowOf(alert.contentIntent).savedIntent.component!!.className)
        // A failed reset also removes the ongoing notification.
        assertNull(notification(ongoingId))
    }
}
