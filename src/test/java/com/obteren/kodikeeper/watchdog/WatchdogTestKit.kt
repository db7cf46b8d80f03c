/*
 * Shared helpers for the watchdog tests, all working on the Robolectric App. They build a target
 * pointing at a local KodiStandIn, make Kodi launchable, store a target, and read posted
 * notifications and started activities. startedActivity consumes every started intent it passes,
 * matching or not. waitFor is the polling loop the tests use for results that another thread
 * produces.
 */
package com.obteren.kodikeeper.watchdog

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.datastore.preferences.core.edit
import app.storage.TargetUpsert
import com.obteren.kodikeeper.App
import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.KodiStandIn

/** Shared setup of the watchdog tests: the App, an installed Kodi, a stored target, waiting. */
internal object WatchdogTestKit {
    const val KODI = "org.xbmc.kodi"

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /**
     * The default password matches the one the tests give KodiStandIn. The port is read from the
     * server, so build the target after start(); before that it is still 0.
     */
    fun target(kodi: KodiStandIn, password: String = "secret", postQuitDelaySec: Int = 0) = KodiTarget(
        id = "t1", displayName = "Kodi", packageName = KODI, host = "127.0.0.1", port = kodi.port,
        username = "kodi", password = password, postQuitDelaySec = postQuitDelaySec,
    )

    /** Puts Kodi's launcher activity into the package manager and allows notifications. */
    fun installKodi() {
        // Gives the package a MAIN/LAUNCHER activity, the kind that a launch intent for a package
        // resolves to.
        val activity = ComponentName(KODI, "$KODI.Splash")
        val pm = shadowOf(app.packageManager)
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    fun store(target: KodiTarget) = runBlocking {
        app.targetsRepository.database.edit(TargetUpsert(target, app.targetsRepository))
    }

    fun notification(id: Int): Notification? =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(id)

    /** The next activity start of [packageName], or null. */
    fun startedActivity(packageName: String): Intent? =
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.packageName == packageName }

    /**
     * Polls every 100 ms, so the default of 20 s allows about 200 tries. The first non-null value
     * ends the wait, which is why callers turn false into null with takeIf. Running out of time
     * throws AssertionError.
     */
    fun <T : Any> waitFor(timeoutMs: Long = 20_000, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            value()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("nothing within $timeoutMs ms")
    }
}
