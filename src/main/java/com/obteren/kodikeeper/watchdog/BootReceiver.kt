/*
 * Starts the watchdog service after a device boot or an app update, but only if the persisted
 * watchdog setting is on. onReceive ignores other actions, keeps the broadcast alive with goAsync,
 * reads the setting inside a coroutine, and finishes the pending result once that work ends. The
 * constructor injects the preference read, the service start and the coroutine runner, with
 * defaults for normal use.
 */
package com.obteren.kodikeeper.watchdog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.obteren.kodikeeper.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class BootReceiver(
    private val readWatchdogEnabled: suspend (Context) -> Boolean = { context ->
        val app = context.applicationContext as? App
        if (app == null) false else app.watchdogPrefs.watchdogEnabledFlow.first()
    },
    private val startWatchdogService: (Context) -> Unit = { context -> startWatchdog(context) },
    private val runAsync: (suspend () -> Unit) -> Unit = { block -> runInScope(block) },
) : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent?) {
    val action = intent?.action
    if (action != Intent.ACTION_BOOT_COMPLETED && action != Intent.ACTION_MY_PACKAGE_REPLACED) {
      return
    }

    val appContext = context.applicationContext
    // If goAsync throws, pending is null and the work still runs, but nothing is finished
    // afterwards.
    val pending = runCatching { goAsync() }.getOrNull()

    runAsync {
      try {
        // A failed read counts as disabled. The default reader also returns false when the
        // application context is not App.
        val enabled = runCatching { readWatchdogEnabled(appContext) }.getOrDefault(false)
        if (enabled) {
          startWatchdogService(appContext)
        }
      } finally {
        // This sits in finally so the broadcast completes even if starting the service throws.
        pending?.finish()
      }
    }
  }

  companion object {
    private fun startWatchdog(context: Context) {
          val serviceIntent = Intent(context, WatchdogService::class.java)
          // From API 26 the service must be started as a foreground service.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent)
              } else {
                @Suppress("DEPRECATION")
                context.startService(serviceIntent)
              }
        }
      private fun runInScope(block: suspend () -> Unit) {
            // Each call creates a fresh, unowned scope on the IO dispatcher for the preference
            // read.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            scope.launch { block() }
          }
  }
}
