package com.obteren.kodikeeper.watchdog

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import app.watchdog.ApplicationLauncher

/**
 * [ApplicationLauncher] bound to the Android platform: launches, foregrounds and
 * stops other applications by package name.
 */
class AndroidApplicationLauncher(context: Context) : ApplicationLauncher {

    /**
     * The application context keeps no Activity alive, but every start from it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private val appContext = context.applicationContext

    override fun launch(packageName: String): Boolean {
        val intent = resolveLaunchIntent(packageName) ?: return false
        // NEW_TASK with CLEAR_TASK discards any existing task, so the app restarts at its launch
        // activity.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        return startSafely(packageName, intent)
    }

    override fun bringToFront(packageName: String): Boolean {
        val intent = resolveLaunchIntent(packageName) ?: return false
        // NEW_TASK alone brings an existing task forward as it was, without clearing it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return startSafely(packageName, intent)
    }

    override fun forceStop(packageName: String): Boolean {
        val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        return try {
            // Without the kill-background-processes permission this throws SecurityException. True
            // means the call was issued, not that a process ended.
            am.killBackgroundProcesses(packageName)
            true
        } catch (e: SecurityException) {
            false
        }
    }

    /**
     * Resolve the best launch Intent for [packageName], preferring the TV /
     * leanback launcher over the touch launcher.
     */
    private fun resolveLaunchIntent(packageName: String): Intent? =
        appContext.packageManager.getLeanbackLaunchIntentForPackage(packageName)
            ?: appContext.packageManager.getLaunchIntentForPackage(packageName)

    /**
     * Start [intent] catching the realistic startActivity failure modes:
     * ActivityNotFoundException (no activity for the intent), SecurityException
     * (denied). Returns true on success.
     */
    private fun startSafely(packageName: String, intent: Intent): Boolean {
        return try {
            appContext.startActivity(intent)
            true
        } catch (e: android.content.ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        }
    }
}
