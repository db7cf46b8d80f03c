package com.obteren.kodikeeper.home

import android.provider.Settings
import androidx.lifecycle.ViewModelStore
import app.kodi.health.TargetStatus
import app.kodi.health.launchTarget
import app.kodi.health.openAppInfo
import app.kodi.health.resetNow
import app.storage.LastActionStore
import com.obteren.kodikeeper.data.LastActionKind
import com.obteren.kodikeeper.home.HomeTestKit.row
import com.obteren.kodikeeper.home.HomeTestKit.settle
import com.obteren.kodikeeper.watchdog.WatchdogTestKit
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.KODI
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.app
import com.obteren.kodikeeper.watchdog.WatchdogTestKit.startedActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.KodiStandIn

/** Home: a card's Reset now, Open Kodi and App info, and its last action. */
@RunWith(RobolectricTestRunner::class)
class CardActionsTest {
    private val kodi = KodiStandIn(0, "kodi", "secret").start()
    private val target = WatchdogTestKit.target(kodi)
    private val viewModels = ViewModelStore()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Before
    fun setUp() {
        WatchdogTestKit.installKodi()
        WatchdogTestKit.store(target)
    }

    @After
    fun tearDown() {
        viewModels.clear()
        scope.cancel()
        kodi.stop()
    }

    @Test
    fun resetNowRelaunchesKodiAndTheCardKeepsTheLastAction() {
        val vm = HomeTestKit.viewModel(viewModels)
        vm.resetNow(target)
        // Kodi was asked to quit (the stand-in stopped listening) and its launcher activity started.
        settle { startedActivity(KODI) != null }
        assertFalse(kodi.isRunning)
        settle { row(vm)?.status == TargetStatus.Resetting }
        kodi.start()
        settle { row(vm)?.lastAction != null && row(vm)?.activeReset == null }
        val last = row(vm)!!.lastAction!!
        assertTrue(last.message, last.message.startsWith("Relaunched at "))
        assertFalse(last.isFailure)
        // A store reads its DataStore once, when built: wait until the write has landed there.
        settle { runBlocking { app.lastActionStore.dataStore.data.first() }[LastActionStore.recordsKey]?.contains(target.id) == true }
        // A store that starts over the persisted records (as at the next App start) reads it back.
        val reloaded = LastActionStore(app.lastActionStore.dataStore, scope)
        settle { reloaded.records.value[target.id] != null }
        assertEquals(LastActionKind.RELAUNCH, reloaded.records.value[target.id]!!.kind)
    }

    @Test
    // Instrumented so that its deadlines (wall clock) follow the test's clock: no 60 s wait.
    @Config(instrumentedPackages = ["app.watchdog.TargetWatchdog"])
    fun kodiThatNeverComesBackEndsInFailedWithItsReason() {
        val vm = HomeTestKit.viewModel(viewModels)
        vm.resetNow(target)
        settle { row(vm)?.activeReset?.phase?.startsWith("Reset failed") == true }
        assertEquals("Reset failed: Kodi did not answer after relaunch", row(vm)!!.activeReset!!.phase)
        val last = row(vm)!!.lastAction!!
        assertEquals("Last reset failed: Kodi did not answer after relaunch", last.message)
        assertTrue(last.isFailure)
        // The failure text goes after a while; the last action stays.
        settle { row(vm)?.activeReset == null }
    }

    @Test
    fun openKodiAndAppInfoStartTheirScreens() {
        val vm = HomeTestKit.viewModel(viewModels)
        vm.launchTarget(target)
        assertNotNull(startedActivity(KODI))
        vm.openAppInfo(target)
        val info = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.action)
        assertEquals("package:$KODI", info.dataString)
    }
}
