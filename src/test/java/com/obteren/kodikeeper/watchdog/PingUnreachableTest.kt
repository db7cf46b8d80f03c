/*
 * Runs WatchdogLoop with a real PingProbe against a local KodiStandIn JSON-RPC server under
 * Robolectric, using the App's repository, launcher, relaunch governor and confirmed-health store.
 * Each test stores a target, starts the loop on this class's scope and then watches for a Kodi
 * launch through WatchdogTestKit. The first test needs one confirmed-healthy ping before the
 * server goes away. The second keeps the server answering HTTP 401 and expects no launch.
 */
package com.obteren.kodikeeper.watchdog

import android.provider.Settings
import com.obteren.kodikeeper.data.KodiTarget
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.KODI
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.app
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.startedActivity
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings
import standin.KodiStandIn

/** The ping detector in the loop as WatchdogService wires it, with a 100 ms ping interval. */
@RunWith(RobolectricTestRunner::class)
class PingUnreachableTest {
    /**
     * Port 0 makes the server pick a free loopback port when it starts, and it keeps that port;
     * WatchdogTestKit.target(kodi) reads it.
     */
    private val kodi = KodiStandIn(0, "kodi", "secret").start()
    /**
     * tearDown cancels the whole scope, so no loop outlives its test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Before
    fun setUp() {
        WatchdogTestKit.installKodi()
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun tearDown() {
        scope.cancel()
        kodi.stop()
    }

    /**
     * The default keeps HARDWARE_TUNED and only shortens the ping interval to 100 ms, so failed
     * pings pile up within the tests' short waits.
     */
    private fun startLoop(target: KodiTarget, policy: PingPolicy = PingPolicy.HARDWARE_TUNED.copy(intervalMs = 100)) {
        WatchdogTestKit.store(target)
        val governor = app.relaunchGovernor
        WatchdogLoop(
            targetsFlow = app.targetsRepository.targetsFlow,
            resetInProgressIdsFlow = app.targetsRepository.resetIdsFlow,
            foregroundProbe = app.foregroundProbeFactory(app),
            crashHeuristic = CrashHeuristic(),
            applicationLauncher = app.applicationLauncher,
            onNotificationFallback = {},
            shouldLaunchDirectly = { Settings.canDrawOverlays(app) },
            pingProbe = PingProbe(
                policy = policy,
                client = app.kodiJsonRpcClient,
                lastLaunchAtProvider = governor::lastLaunchAt,
                onPingObserved = governor::recordPingOutcome,
                priorSuccessConfirmed = app.confirmedHealthStore::wasConfirmedHealthy,
                onConfirmedHealthy = app.confirmedHealthStore::confirmHealthy,
            ),
            relaunchGovernor = governor,
            livenessClient = app.kodiJsonRpcClient,
        ).start(scope)
    }

    @Test
    fun kodiThatStopsAnsweringIsRelaunchedAfterTheThreshold() {
        val target = WatchdogTestKit.target(kodi)
        startLoop(target)
        // takeIf turns false into null, so waitFor keeps polling until this target's current
        // signature is confirmed healthy; only after that does stopping the server stand for Kodi
        // going away.
        waitFor { app.confirmedHealthStore.wasConfirmedHealthy(target.id, ConnectionSignature.of(target)).takeIf { it } }
        kodi.stop()
        waitFor(5_000) { startedActivity(KODI) }
    }

    @Test
    fun wrongPasswordNeverCountsAsUnreachable() {
        // Without the prior-success gate every other failure would count at once.
        startLoop(WatchdogTestKit.target(kodi, password = "wrong"), PingPolicy.HARDWARE_TUNED.copy(intervalMs = 100, requirePriorSuccess = false))
        // At a 100 ms interval, 2 s gives about 20 pings, each of them rejected with HTTP 401
        // because the password does not match.
        Thread.sleep(2_000)
        assertNull(startedActivity(KODI))
    }
}
