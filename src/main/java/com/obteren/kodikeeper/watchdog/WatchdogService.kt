/*
 * Runs a foreground service that keeps a watchdog loop ticking over the configured Kodi targets
 * while the screen is interactive, and turns the loop's signals into relaunches, auto-recovery
 * attempts, notifications and toasts. onCreate takes its collaborators from the App object,
 * registers a screen on/off receiver and builds the recovery runner, GUI health probe and loop,
 * but does not start the loop. onStartCommand promotes the service to foreground and sets the
 * started flag, and only after that can the loop be launched. Screen-off cancels the loop job and
 * screen-on relaunches it; every coroutine runs in serviceScope, which onDestroy cancels. Each
 * alert uses an ID made from a fixed base plus the target id's hash code, so a repeat alert of the
 * same kind for the same target replaces the earlier one.
 */
package com.obteren.kodikeeper.watchdog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.obteren.kodikeeper.App
import com.obteren.kodikeeper.MainActivity
import com.obteren.kodikeeper.R
import com.obteren.kodikeeper.data.KodiTarget
import com.obteren.kodikeeper.data.LastActionRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import app.watchdog.ApplicationLauncher
import app.watchdog.AutoRecoveryResetCoordinator
import app.kodi.KodiClient
import com.obteren.kodikeeper.data.LastActionKind
import app.storage.TargetsRepository

class WatchdogService : Service() {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the loop or the recovery
     * work that shares this scope; onDestroy cancels the whole scope.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Handle of the currently running loop, or null when stopped; ensureWatchdogLoopRunning checks
     * it so a second loop is never started beside an active one.
     */
    private var watchdogLoopJob: Job? = null

    /**
     * Set only in onStartCommand, after startForeground. It keeps a screen-on broadcast that
     * arrives before the service is started from launching the loop.
     */
    private var isServiceStarted = false

    // ========== Dependencies (wired from App in onCreate) ==========

    private lateinit var targetsRepository: TargetsRepository
    private lateinit var autoRecoveryResetCoordinator: AutoRecoveryResetCoordinator
    /**
     * Called once in onCreate with the service itself as the Context.
     */
    private lateinit var foregroundProbeFactory: (Context) -> ForegroundProbe
    private lateinit var applicationLauncher: ApplicationLauncher
    private lateinit var kodiJsonRpcClient: KodiClient

    /**
     * Assigned in onCreate; while it is null, handleGuiHealthEvent skips recovery and goes
     * straight to the notification.
     */
    private var autoRecovery: AutoRecovery? = null

    /**
     * Built in onCreate and reused across screen-off/on cycles; only its Job is cancelled and
     * replaced.
     */
    private var watchdogLoop: WatchdogLoop? = null

    /**
     * clear() returns whether the target's state changed, and callers cancel the stall
     * notification only when it did.
     */
    private lateinit var guiStallTracker: GuiStallTracker


    // ========== Screen state receiver ==========

    private var isScreenInteractive = true

    /**
     * Registered at runtime in onCreate, because screen on/off broadcasts are only delivered to
     * receivers registered in code. It runs on the main thread, the same thread that calls
     * onStartCommand and onDestroy.
     */
    private val screenStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            when (intent?.action) {
                Intent.ACTION_SCREEN_ON -> {
                    isScreenInteractive = true
                    // This path still re-reads the started flag and the PowerManager state, so the
                    // broadcast alone never forces a start.
                    ensureWatchdogLoopRunning()
                }
                Intent.ACTION_SCREEN_OFF -> {
                    isScreenInteractive = false
                    // Only the Job is cancelled; the loop object and its collaborators stay alive
                    // for the next screen-on.
                    stopWatchdogLoop()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The cast needs the manifest to name App as the application class; any other class throws
        // ClassCastException here.
        val app = application as App

        // Wire dependencies
        targetsRepository = app.targetsRepository
        autoRecoveryResetCoordinator = app.autoRecoveryResetCoordinator
        foregroundProbeFactory = app.foregroundProbeFactory
        applicationLauncher = app.applicationLauncher
        kodiJsonRpcClient = app.kodiJsonRpcClient
        guiStallTracker = app.guiStallTracker

        // Initialize screen state
        isScreenInteractive = isInteractiveNow()

        val screenFilter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
        }
        // The receiver is registered before the loop is built, but an early screen-on does
        // nothing: isServiceStarted is still false and watchdogLoop is still null.
        registerReceiver(screenStateReceiver, screenFilter)

        val relaunchGovernor = app.relaunchGovernor
        val confirmedHealthStore = app.confirmedHealthStore
        val lastActionStore = app.lastActionStore
        // These locals give the runner and probe lambdas below the same instances the service
        // itself holds.
        val serviceScope = this.serviceScope
        val autoRecoveryGate = app.autoRecoveryGate
        val autoRecoveryResetCoordinator = this.autoRecoveryResetCoordinator

        // The runner reports its outcomes only through these callbacks. A success records an
        // AUTO_RECOVERY action and clears any GUI stall for the target; a failure records the
        // reason; a deferred freeze shows a retry toast; a stand-down records a FAILED action and
        // shows a toast.
        val autoRecoveryRunner = AutoRecoveryRunner(
            scope = serviceScope,
            gate = autoRecoveryGate,
            resetCoordinator = autoRecoveryResetCoordinator,
            isAccessibilityConnected = { app.accessibilityRecovery.isAvailable() },
            clock = System::currentTimeMillis,
            onManualActionNeeded = { target ->
                postManualActionNeededNotification(target)
            },
            onRecoverySucceeded = { target ->
                lastActionStore.recordAction(
                    target.id,
                    LastActionRecord(LastActionKind.AUTO_RECOVERY, null, System.currentTimeMillis())
                )
                if (guiStallTracker.clear(target.id)) {
                    // Cancelled only when the tracker actually held a stall for this target, so a
                    // success with no earlier stall leaves notifications alone.
                    cancelRendererStallNotification(target)
                }
            },
            onRecoveryFailed = { target, reason ->
                lastActionStore.recordAction(
                    target.id,
                    LastActionRecord.autoRecoveryFailed(reason, ::getString)
                )
            },
            onFreezeRecoveryDeferred = { _ ->
                showFreezeRetryToast()
            },
            onFreezeStandDown = { target ->
                lastActionStore.recordAction(
                    target.id,
                    LastActionRecord(
                        LastActionKind.FAILED,
                        getString(R.string.freeze_stand_down_reason),
                        System.currentTimeMillis()
                    )
                )
                showFreezeStandDownToast()
            }
        )
        autoRecovery = autoRecoveryRunner

        // The GUI probe and the ping probe read the same relaunch time from relaunchGovernor, but
        // they confirm health in separate stores.
        val guiHealthProbe = GuiHealthProbe(
            client = kodiJsonRpcClient,
            policy = GuiStallPolicy.HARDWARE_TUNED,
            clock = System::currentTimeMillis,
            lastLaunchAtProvider = relaunchGovernor::lastLaunchAt,
            priorGuiResponsiveConfirmed = app.guiResponsiveStore::wasConfirmedHealthy,
            onGuiResponsiveConfirmed = app.guiResponsiveStore::confirmHealthy
        )

        // The loop only reads targets and reset-in-progress ids from repository flows. Everything
        // it decides comes back through the callbacks, which post notifications, route GUI events
        // to handleGuiHealthEvent and, via shouldLaunchDirectly, pick between a direct launch and
        // the notification fallback.
        watchdogLoop = WatchdogLoop(
            targetsFlow = targetsRepository.targetsFlow,
            resetInProgressIdsFlow = targetsRepository.resetIdsFlow,
            foregroundProbe = foregroundProbeFactory(this),
            crashHeuristic = CrashHeuristic(),
            applicationLauncher = applicationLauncher,
            clock = System::currentTimeMillis,
            onNotificationFallback = { target -> postCrashNotification(target) },
            // Crashes into the keeper's own packages are always acted on; anything else needs overlay permission
            shouldLaunchDirectly = { signal ->
                when (signal) {
                    is WatchdogSignal.ForegroundCrash ->
                        CrashHeuristic.DEFAULT_TVKEEPER_PACKAGES.contains(signal.destinationPackage) ||
                            signal.destinationPackage == "app.tvkeeper" ||
                            canDrawOverlaysCompat()
                    is WatchdogSignal.PingUnreachable -> canDrawOverlaysCompat()
                }
            },
            onStandDown = { target -> postStandDownNotification(target) },
            pingProbe = PingProbe(
                policy = PingPolicy.HARDWARE_TUNED,
                client = kodiJsonRpcClient,
                lastLaunchAtProvider = relaunchGovernor::lastLaunchAt,
                onPingObserved = relaunchGovernor::recordPingOutcome,
                priorSuccessConfirmed = confirmedHealthStore::wasConfirmedHealthy,
                onConfirmedHealthy = confirmedHealthStore::confirmHealthy
            ),
            relaunchGovernor = relaunchGovernor,
            autoRecovery = autoRecoveryRunner,
            guiHealthProbe = guiHealthProbe,
            onGuiHealthEvent = { event -> handleGuiHealthEvent(event) },
            livenessClient = kodiJsonRpcClient
        )
    }

    /**
     * Order matters: the loop Job is cancelled first, then the receiver is removed so no screen-on
     * can restart it, and only then is the scope cancelled. runCatching absorbs the exception
     * unregisterReceiver throws when the receiver is not registered.
     */
    override fun onDestroy() {
        stopWatchdogLoop()
        runCatching { unregisterReceiver(screenStateReceiver) }
        serviceScope.cancel()
        super.onDestroy()
    }

    @SuppressLint("ForegroundServiceType")
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // The notification is built before the version branch, because startForeground must be
        // called promptly on every start command, repeats included.
        val notification = buildForegroundNotification()
        // On Android 14 and later ServiceCompat is called with an explicit
        // FOREGROUND_SERVICE_TYPE_NONE; older versions use the two-argument startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceCompat.startForeground(
                this,
                NOTIF_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE
            )
        } else {
            startForeground(NOTIF_ID, notification)
        }
        // Set after foreground promotion so that ensureWatchdogLoopRunning can start the loop from
        // here and from later screen-on broadcasts.
        isServiceStarted = true

        // Loop gate: only tick while screen is interactive
        ensureWatchdogLoopRunning()

        // START_STICKY asks the system to recreate the service after it is killed. That redelivery
        // can bring a null intent, which this method never reads.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun ensureWatchdogLoopRunning() {
        // Guard order: service started, then a fresh PowerManager reading, then no active Job,
        // then a built loop. For example, a screen-on broadcast while a loop Job is still active
        // returns at the third check without starting a second loop.
        if (!isServiceStarted) return
        isScreenInteractive = isInteractiveNow()
        if (!isScreenInteractive) return

        val existing = watchdogLoopJob
        if (existing?.isActive == true) return

        val loop = watchdogLoop ?: return
        // start is given serviceScope, so cancelling that scope in onDestroy also ends this Job.
        watchdogLoopJob = loop.start(serviceScope)
    }

    /**
     * Setting the field to null after cancel lets the next ensureWatchdogLoopRunning start a fresh
     * Job without waiting for the old one to finish.
     */
    private fun stopWatchdogLoop() {
        watchdogLoopJob?.cancel()
        watchdogLoopJob = null
    }

    /**
     * The ongoing, minimum-priority notification that keeps the service in the foreground is
     * posted on the "kodikeeper-watchdog" channel. Tapping it opens MainActivity in a new task.
     */
    private fun buildForegroundNotification(): Notification {
        val launchIntent = Intent(this, MainActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or pendingIntentImmutableFlag()
        )
        return NotificationCompat
            .Builder(
                this,
                "kodikeeper-watchdog"
            ).setContentTitle(getString(R.string.service_foreground_title_v1))
            .setContentText(getString(R.string.service_foreground_text))
            .setSmallIcon(R.drawable.ic_stat_name)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .build()
    }

    /**
     * Every PendingIntent here is immutable, so the system cannot fill in extras when it is sent.
     */
    private fun pendingIntentImmutableFlag(): Int = PendingIntent.FLAG_IMMUTABLE

    /**
     * Posts nothing when the package has no launch intent. Otherwise a tap relaunches the target's
     * app, with CLEAR_TOP bringing an existing instance forward.
     */
    private fun postCrashNotification(target: KodiTarget) {
        val launchIntent = packageManager
            .getLaunchIntentForPackage(target.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ?: return
        val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or pendingIntentImmutableFlag()
        // The request code differs per target, so with FLAG_UPDATE_CURRENT each target keeps its
        // own PendingIntent instead of overwriting another target's.
        val pendingIntent = PendingIntent.getActivity(
            this,
            target.id.hashCode() + CRASH_PENDING_REQUEST_BASE,
            launchIntent,
            pendingIntentFlags
        )
        val notification =
            NotificationCompat
                .Builder(
                    this,
                    "kodikeeper-watchdog-alert"
                ).setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(getString(R.string.service_crash_title))
                .setContentText(
                    getString(
                        R.string.service_crash_text,
                        target.displayName
                    )
                ).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
        // The notification is built before this check; without permission the method returns
        // quietly and nothing is posted.
        if (!hasNotificationPermission()) return
        notifyAlert(CRASH_NOTIFICATION_ID_BASE + target.id.hashCode(), notification)
    }

    /**
     * Called by the auto-recovery runner when it cannot act by itself; a tap opens the system
     * app-details screen for the target's package.
     */
    private fun postManualActionNeededNotification(target: KodiTarget) {
        val appDetailsIntent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:${target.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pending = PendingIntent.getActivity(
            this,
            MANUAL_ACTION_PENDING_REQUEST_BASE + target.id.hashCode(),
            appDetailsIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification =
            NotificationCompat
                .Builder(
                    this,
                    "kodikeeper-watchdog-alert"
                ).setContentTitle(getString(R.string.manual_action_needed_title))
                .setContentText(
                    getString(
                        R.string.manual_action_needed_text,
                        target.displayName
                    )
                ).setSmallIcon(R.drawable.ic_stat_name)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build()
        if (!hasNotificationPermission()) return
        notifyAlert(MANUAL_ACTION_NOTIFICATION_ID_BASE + target.id.hashCode(), notification)
    }

    private fun hasNotificationPermission(): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions
        // always report true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The lint warning is suppressed because every caller checks hasNotificationPermission first.
     */
    @SuppressLint("MissingPermission")
    private fun notifyAlert(
        id: Int,
        notification: Notification
    ) {
        NotificationManagerCompat
            .from(this)
            .notify(id, notification)
    }

    /**
     * A suspected stall is marked in the tracker first. Auto-recovery is tried only if the runner
     * exists and handles this target; when onRelaunchSignal returns true the stall notification is
     * cancelled and the method returns. In every other case it falls through to the notify-only
     * notification.
     */
    private fun handleGuiHealthEvent(event: GuiHealthEvent) {
        when (event) {
            is GuiHealthEvent.StallSuspected -> {
                guiStallTracker.markSuspected(event.target.id)

                autoRecovery?.takeIf { it.handlesTarget(event.target) }?.let { recovery ->
                    val firedRecovery =
                        recovery.onRelaunchSignal(
                            event.target,
                            AutoRecoverySignalKind.FREEZE
                        )
                    if (firedRecovery) {
                        Log.d(
                            TAG,
                            "event:StallSuspected pkg=${event.target.packageName} " +
                                "count=${event.consecutiveStalls} disposition=accessibility_recovery"
                        )
                        cancelRendererStallNotification(event.target)
                        return
                    }
                }

                Log.d(
                    TAG,
                    "event:StallSuspected pkg=${event.target.packageName} " +
                        "count=${event.consecutiveStalls} disposition=notify_only"
                )
                postRendererStallNotification(event.target)
            }

            is GuiHealthEvent.StallCleared -> {
                // The log and the cancel happen only on a real state change, so repeated cleared
                // events for a healthy target stay quiet.
                val changed = guiStallTracker.clear(event.target.id)
                if (changed) {
                    Log.d(TAG, "event:StallCleared pkg=${event.target.packageName}")
                    cancelRendererStallNotification(event.target)
                }
            }
        }
    }

    private fun postRendererStallNotification(target: KodiTarget) {
        // When the accessibility recovery path is available, the tap opens accessibility settings;
        // otherwise it opens the target's app-details screen.
        val shouldOpenAccessibility = (application as App).accessibilityRecovery.isAvailable()
        val intent = if (shouldOpenAccessibility) {
            Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                Uri.parse("package:${target.packageName}")
            )
        }.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pending = PendingIntent.getActivity(
            this,
            RENDERER_STALL_PENDING_REQUEST_BASE + target.id.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val contentText = getString(R.string.gui_stall_notification_text_v1, target.displayName)
        val builder =
            NotificationCompat
                .Builder(
                    this,
                    "kodikeeper-watchdog-alert"
                ).setContentTitle(getString(R.string.gui_stall_notification_title))
                .setContentText(contentText)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setContentIntent(pending)
        // The expanded text style is applied only when the text points to accessibility settings.
        if (shouldOpenAccessibility) {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
        }
        if (!hasNotificationPermission()) return
        notifyAlert(RENDERER_STALL_NOTIFICATION_ID_BASE + target.id.hashCode(), builder.build())
    }

    /**
     * Uses the same base-plus-hash ID as postRendererStallNotification, so it removes exactly that
     * target's stall notification.
     */
    private fun cancelRendererStallNotification(target: KodiTarget) {
        NotificationManagerCompat
            .from(this)
            .cancel(RENDERER_STALL_NOTIFICATION_ID_BASE + target.id.hashCode())
    }

    private fun showFreezeRetryToast() {
        // Posted to the main looper because the runner's callbacks may arrive on a background
        // thread, and a Toast needs a Looper thread.
        Handler(android.os.Looper.getMainLooper()).post {
            Toast.makeText(
                this,
                getString(R.string.freeze_retry_hint),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Posted when the loop stands down for a target; a tap opens the target's app-details screen,
     * matching the manual-action notification.
     */
    private fun postStandDownNotification(target: KodiTarget) {
        val appDetailsIntent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data =
                    Uri.parse("package:${target.packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        val pendingIntent =
            PendingIntent.getActivity(
                this,
                STAND_DOWN_PENDING_REQUEST_BASE + target.id.hashCode(),
                appDetailsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        val notification =
            NotificationCompat
                .Builder(
                    this,
                    "kodikeeper-watchdog-alert"
                ).setContentTitle(getString(R.string.freeze_stand_down_title))
                .setContentText(
                    getString(
                        R.string.freeze_stand_down_text,
                        target.displayName
                    )
                ).setSmallIcon(R.drawable.ic_stat_name)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
        if (!hasNotificationPermission()) return
        notifyAlert(STAND_DOWN_NOTIFICATION_ID_BASE + target.id.hashCode(), notification)
    }

    private fun showFreezeStandDownToast() {
        Handler(android.os.Looper.getMainLooper()).post {
            Toast.makeText(
                this,
                getString(R.string.freeze_stand_down_toast),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun isInteractiveNow(): Boolean {
        // When no PowerManager is returned the screen is treated as interactive, so the loop is
        // not kept stopped for lack of a reading.
        val pm = getSystemService(POWER_SERVICE) as? PowerManager ?: return true
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH &&
            pm.isInteractive
    }

    /**
     * Settings.canDrawOverlays exists from API 23. It decides whether a ping failure, or a crash
     * into a package outside the keeper's own, may launch the app directly instead of only posting
     * a notification.
     */
    private fun canDrawOverlaysCompat(): Boolean = Settings.canDrawOverlays(this)

    /**
     * Each alert kind adds the target id's hash code to its own base. For example, if the hash
     * code is 5, the crash notification gets ID 20_005 and its PendingIntent request code 10_005,
     * while a stall for the same target gets ID 70_005 and request code 80_005.
     */
    companion object {
        private const val TAG = "TVKeeper/Service"
        private const val NOTIF_ID = 1
        private const val CRASH_PENDING_REQUEST_BASE = 10_000
        private const val CRASH_NOTIFICATION_ID_BASE = 20_000
        private const val STAND_DOWN_NOTIFICATION_ID_BASE = 30_000
        private const val STAND_DOWN_PENDING_REQUEST_BASE = 40_000
        private const val MANUAL_ACTION_NOTIFICATION_ID_BASE = 50_000
        private const val MANUAL_ACTION_PENDING_REQUEST_BASE = 60_000
        private const val RENDERER_STALL_NOTIFICATION_ID_BASE = 70_000
        private const val RENDERER_STALL_PENDING_REQUEST_BASE = 80_000
    }
}
