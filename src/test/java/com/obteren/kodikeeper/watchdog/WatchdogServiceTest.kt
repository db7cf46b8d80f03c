/*
 * Starts the real WatchdogService through Robolectric with a stored target and a local KodiStandIn
 * server. It then stages either a crash (server stopped, plus usage events showing the launcher
 * replacing Kodi) or a GUI stall (server frozen). It checks the outcome: a direct Kodi launch, a
 * crash or stall notification, or an auto-recovery record. The staging helpers first wait for the
 * app's health stores to confirm the target, so each failure follows a healthy phase. One test
 * runs WatchdogLoop alone with a foreground probe that fails once, and another reads the service's
 * private loop job across screen off and on.
 */
package com.obteren.kodikeeper.watchdog

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import app.accessibility.AppAccessibilityService
import com.obteren.kodikeeper.data.LastActionKind
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.KODI
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.app
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.notification
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.startedActivity
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.waitFor
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import standin.KodiStandIn

/** The detectors as WatchdogService.onCreate wires them, with the App's parts and real timings. */
@RunWith(RobolectricTestRunner::class)
class WatchdogServiceTest {
    private val kodi = KodiStandIn(0, "kodi", "secret").start()
    /**
     * lateinit because only tests that call startService build it; tearDown checks isInitialized
     * before destroying it.
     */
    private lateinit var service: ServiceController<WatchdogService>

    @Before
    fun setUp() = WatchdogTestKit.installKodi()

    @After
    fun tearDown() {
        if (::service.isInitialized) service.destroy()
        kodi.stop()
        // A shared flag on AppAccessibilityService that the auto-recovery test sets; resetting it
        // here keeps it from reaching later tests.
        AppAccessibilityService.isConnected = false
    }

    private fun startService(target: com.obteren.kodikeeper.data.KodiTarget) {
        WatchdogTestKit.store(target)
        // create() runs onCreate, which wires the detectors, and startCommand(0, 1) then delivers
        // one start with flags 0 and start id 1.
        service = Robolectric.buildService(WatchdogService::class.java).create().startCommand(0, 1)
    }

    /** Kodi answers once (the loop runs), then crashes: Kodi's screen gives way to the launcher. */
    private fun crashKodi(target: com.obteren.kodikeeper.data.KodiTarget) {
        // Waits until the loop has had a healthy contact under this target's connection signature,
        // so the stop that follows reads as a change from healthy.
        waitFor { app.confirmedHealthStore.wasConfirmedHealthy(target.id, ConnectionSignature.of(target)).takeIf { it } }
        kodi.stop()
        kodiGivesWayToTheLauncher()
    }

    private fun kodiGivesWayToTheLauncher() {
        val usage = shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        val now = System.currentTimeMillis()
        // Both events are dated ahead of now, Kodi's at +500 ms and the launcher's at +1000 ms.
        // This order means Kodi was in front and the launcher then replaced it.
        usage.addEvent(KODI, now + 500, UsageEvents.Event.ACTIVITY_RESUMED)
        usage.addEvent("com.google.android.tvlauncher", now + 1_000, UsageEvents.Event.ACTIVITY_RESUMED)
    }

    /** Kodi's GUI answers once (the probe marks it responsive), then stalls. */
    private fun freezeKodi(target: com.obteren.kodikeeper.data.KodiTarget) {
        waitFor { app.guiResponsiveStore.wasConfirmedHealthy(target.id, ConnectionSignature.of(target)).takeIf { it } }
        // While frozen, the server still answers Ping but holds GetInfoBooleans for up to 30 s, so
        // only the GUI check sees the stall.
        kodi.setFrozen(true)
    }

    @Test
    fun onCreateStartsTheLoopAndACrashRelaunchesKodi() {
        ShadowSettings.setCanDrawOverlays(true)
        val target = WatchdogTestKit.target(kodi)
        startService(target)
        crashKodi(target)
        // Within 9 s: the ping detector alone would need about 10 s (three failures 5 s apart).
        waitFor(9_000) { startedActivity(KODI) }
    }

    @Test
    fun withoutOverlayPermissionACrashPostsTheCrashNotification() {
        ShadowSettings.setCanDrawOverlays(false)
        val target = WatchdogTestKit.target(kodi)
        startService(target)
        crashKodi(target)
        // 20_000 + 3645 gives 23_645 for "t1"; waitFor returns the notification as soon as it is
        // posted.
        val crash = waitFor(9_000) { notification(20_000 + target.id.hashCode()) }
        assertEquals("Kodi stopped", crash.extras.getString("android.title"))
        // startedActivity drains the whole started-activity queue, so null means no start of KODI
        // was recorded at all.
        assertNull(startedActivity(KODI))
    }

    @Test
    fun aForegroundProbeThatFailsIsCollectedAgainAndStillSeesTheCrash() {
        WatchdogTestKit.store(WatchdogTestKit.target(kodi))
        // getAndDecrement returns 1 on the first collection, which throws and leaves 0. The second
        // collection gets 0, leaves -1 and hands over to the real usage probe.
        val failures = AtomicInteger(1)
        val usageProbe = app.foregroundProbeFactory(app)
        val probe = ForegroundProbe {
            flow {
                if (failures.getAndDecrement() > 0) throw IllegalStateException("usage stats unavailable")
                emitAll(usageProbe.observeForegroundChanges())
            }
        }
        val scope = CoroutineScope(Dispatchers.Default)
        try {
            WatchdogLoop(
                app.targetsRepository.targetsFlow, app.targetsRepository.resetIdsFlow, probe, CrashHeuristic(),
                app.applicationLauncher, onNotificationFallback = {}, shouldLaunchDirectly = { true },
            ).start(scope)
            // A value below zero shows the flow was collected a second time, so the loop got past
            // the thrown exception before the crash is staged.
            waitFor { (failures.get() < 0).takeIf { it } }
            kodiGivesWayToTheLauncher()
            waitFor(5_000) { startedActivity(KODI) }
        } finally {
            // This scope is not covered by tearDown, so it is cancelled here even when the wait
            // fails.
            scope.cancel()
        }
    }

    @Test
    fun frozenKodiPostsTheStallNotificationAndClearsItWhenItAnswers() {
        val target = WatchdogTestKit.target(kodi).copy(rendererWatchEnabled = true)
        startService(target)
        freezeKodi(target)
        // 70_000 + 3645 gives 73_645 for "t1".
        val stall = waitFor { notification(70_000 + target.id.hashCode()) }
        assertEquals("Kodi looks frozen", stall.extras.getString("android.title"))
        kodi.setFrozen(false)
        // Polls until the stall notification is gone once GetInfoBooleans answers again.
        waitFor { (notification(70_000 + target.id.hashCode()) == null).takeIf { it } }
        assertFalse(app.guiStallTracker.isSuspected(target.id))
    }

    @Test
    fun withAutoRecoveryAFreezeRunsTheResetAndRecordsAutoRecovery() {
        // Set before the service starts, so it is already in place when the freeze is detected;
        // tearDown clears it.
        AppAccessibilityService.isConnected = true
        val target = WatchdogTestKit.target(kodi).copy(rendererWatchEnabled = true, autoRecoveryEnabled = true)
        startService(target)
        freezeKodi(target)
        // The reset quits the stand-in and launches Kodi; Kodi then comes back.
        waitFor { startedActivity(KODI) }
        // The reset's Application.Quit made the server stop listening; start() reopens it on the
        // same port, so the target answers again.
        kodi.start()
        val record = waitFor { app.lastActionStore.records.value[target.id] }
        assertEquals(LastActionKind.AUTO_RECOVERY, record.kind)
        assertNull(notification(70_000 + target.id.hashCode()))
    }

    @Test
    fun screenOffCancelsTheLoopAndScreenOnRestartsIt() {
        startService(WatchdogTestKit.target(kodi))
        // Reflection on the private field holding the loop's Job; the test expects null there when
        // no loop runs.
        val loopJob = WatchdogService::class.java.getDeclaredField("watchdogLoopJob").apply { isAccessible = true }
        val first = loopJob.get(service.get()) as Job
        assertTrue(first.isActive)

        val power = shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
        power.setIsInteractive(false)
        // The interactive flag is set before the broadcast, and the main looper is idled, so the
        // service's receiver has run before the checks.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.isCancelled)
        assertNull(loopJob.get(service.get()))

        power.setIsInteractive(true)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        val second = loopJob.get(service.get()) as Job
        // Screen on must create a fresh Job rather than reuse the cancelled one.
        assertNotSame(first, second)
        assertTrue(second.isActive)
    }
}
