/*
 * Checks, through Robolectric's shadow application, that the Home view model's global switch and
 * BOOT_COMPLETED start and stop WatchdogService. Started and stopped service intents come from the
 * shadow's queues, and each read consumes one entry. For that reason the tests drain or clear the
 * queues before the reads that matter. View models live in a local ViewModelStore, so repeated
 * homeSwitch calls in one test reach the same HomeViewModel, and the store is cleared after each
 * test.
 */
package com.obteren.kodikeeper.watchdog

import android.app.Notification
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.kodi.health.HomeViewModel
import com.obteren.kodikeeper.App
import com.obteren.kodikeeper.R
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.waitUntil

/** The global switch and the boot broadcast start and stop the watchdog service. */
@RunWith(RobolectricTestRunner::class)
class WatchdogSwitchTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val shadowApp = shadowOf(app)
    private val viewModels = ViewModelStore()

    @After
    fun clearViewModels() = viewModels.clear()

    /** The Home switch: the Home view model stores the flag. */
    private fun homeSwitch(on: Boolean) =
        ViewModelProvider(viewModels, ViewModelProvider.AndroidViewModelFactory(app))[HomeViewModel::class.java]
            .setGlobalWatchdog(on)

    /**
     * waitUntil idles the main looper between polls; the first non-null intent is both returned
     * and removed from the queue.
     */
    private fun awaitStartedService(): Intent {
        var started: Intent? = null
        waitUntil { started = shadowApp.nextStartedService; started != null }
        return started!!
    }

    @Test
    fun switchOnStartsServiceInForegroundAndSwitchOffStopsIt() {
        homeSwitch(true)
        val started = awaitStartedService()
        assertEquals(WatchdogService::class.java.name, started.component?.className)

        // The service is built with the exact intent the switch produced, then runs onCreate and
        // one start command.
        val controller = Robolectric.buildService(WatchdogService::class.java, started).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        val notification = service.lastForegroundNotification
        assertEquals(1, service.lastForegroundNotificationId)
        assertEquals("kodikeeper-watchdog", notification.channelId)
        assertEquals(NotificationManagerCompat.IMPORTANCE_LOW, NotificationManagerCompat.from(app).getNotificationChannel("kodikeeper-watchdog")?.importance)
        assertEquals(app.getString(R.string.service_foreground_text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Stops from the switch's first value (off) come before the start; drop them.
        while (shadowApp.nextStoppedService != null) Unit
        homeSwitch(false)
        var stopped: Intent? = null
        waitUntil { stopped = shadowApp.nextStoppedService; stopped != null }
        assertEquals(WatchdogService::class.java.name, stopped!!.component?.className)
        controller.destroy()
    }

    @Test
    fun bootStartsServiceOnlyWhenSwitchIsOn() {
        // The switch is still off here, so the boot must start nothing and boot() returns null.
        assertNull(boot())

        homeSwitch(true)
        awaitStartedService()
        // Drops the start caused by the switch, so the next read sees only what the boot started.
        shadowApp.clearStartedServices()
        assertEquals(WatchdogService::class.java.name, boot()?.component?.className)
    }

    /** Sends BOOT_COMPLETED, waits until BootReceiver has finished, returns the service it started. */
    private fun boot(): Intent? {
        val intent = Intent(Intent.ACTION_BOOT_COMPLETED)
        // single fails the test unless exactly one BootReceiver is registered for BOOT_COMPLETED.
        val receiver = shadowOf(shadowApp.getReceiversForIntent(intent).single { it is BootReceiver })
        // The earlier pending result is kept so that the wait below only accepts one created for
        // this broadcast.
        val earlier = receiver.originalPendingResult
        app.sendBroadcast(intent)
        waitUntil { receiver.originalPendingResult.let { it != null && it !== earlier } }
        // Blocks up to 5 s (a TimeoutException otherwise) until that pending result is finished,
        // so any service start it made is already queued.
        shadowOf(receiver.originalPendingResult).future.get(5, TimeUnit.SECONDS)
        return shadowApp.nextStartedService
    }
}
