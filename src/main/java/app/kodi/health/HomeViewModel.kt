/*
 * Backs the home screen by merging the stored Kodi targets, the watchdog's runtime id sets, the
 * global switch, web-server reachability and per-target reset progress into one HomeUiState. It
 * also tracks the first-run guide step and the permission checks. Reset results from the
 * coordinator go through handleResetEvent, which updates progressByTarget for the card. On
 * completion or failure it also writes a last-action record, and that store feeds back into
 * uiState. A separate loop pings the stored targets on a fixed interval so reachability stays
 * current. Permission state changes only when refreshPermissions runs, and settings shortcuts go
 * through openOrShowMessage so a screen that won't open leaves a message.
 */
package app.kodi.health

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.text.format.DateUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.obteren.kodikeeper.App
import com.obteren.kodikeeper.R
import com.obteren.kodikeeper.data.KodiTarget
import com.obteren.kodikeeper.data.LastActionRecord
import com.obteren.kodikeeper.data.LastActionKind
import app.watchdog.ResetResult
import app.watchdog.describe
import app.device.DeviceFeatures
import app.setup.PermissionStatus
import app.input.ActivityLauncher
import app.accessibility.AppAccessibilityService
import java.text.DateFormat
import java.util.LinkedHashMap

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every collaborator is taken from the App instance, so these casts throw a ClassCastException
     * if the application is any other class.
     */
    private val repository = (application as App).targetsRepository
    internal val watchdogPrefs = (application as App).watchdogPrefs
    internal val resetCoordinator = (application as App).resetCoordinator
    internal val applicationLauncher = (application as App).applicationLauncher
    private val kodiJsonRpcClient = (application as App).kodiJsonRpcClient
    internal val relaunchGovernor = (application as App).relaunchGovernor
    internal val autoRecoveryGate = (application as App).autoRecoveryGate
    internal val guiStallTracker = (application as App).guiStallTracker
    private val lastActionStore = (application as App).lastActionStore
    private val healthMonitor = KodiHealthMonitor(kodiJsonRpcClient)
    private val firstRunPrefs = FirstRunPrefs(application)
    /**
     * A null manufacturer is read as empty, so it counts as not Amazon. On Amazon devices the
     * first three flags are false and the last is true; everywhere else it is the reverse.
     */
    private val deviceFeatures: DeviceFeatures = run {
        val isAmazon = (Build.MANUFACTURER ?: "").equals("Amazon", ignoreCase = true)
        DeviceFeatures(!isAmazon, !isAmazon, !isAmazon, isAmazon)
    }
    /**
     * A null package name becomes an empty string. Activities are started through the application
     * context.
     */
    internal val activityLauncher = ActivityLauncher(application.packageName ?: "", application::startActivity)
    private val timeoutMillis = 30000L
    private val autoRetry = true
    /**
     * Sets how long a failed reset's message stays on the card before handleResetEvent clears it:
     * 4 seconds.
     */
    internal val retryDelayMillis = 4000L
    private val clock: () -> Long = { System.currentTimeMillis() }
    /**
     * formatSameDayTime shows only the time for a moment on the current day and only the date
     * otherwise, both in short style.
     */
    @JvmField val formatTime: (Long) -> String = { ms -> DateUtils.formatSameDayTime(ms, clock(), DateFormat.SHORT, DateFormat.SHORT).toString() }
    @JvmField val getString: (Int) -> String = { id -> application.getString(id) }

    private val activeResets = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    private val progressByTarget = MutableStateFlow<Map<String, ResetProgress>>(emptyMap())
    /**
     * Each map records whether the running reset has passed its cache or data clearing phase.
     * Started sets both entries to false, and Completed or Failed removes them.
     */
    private val cacheClearedFlags = LinkedHashMap<String, Boolean>()
    private val dataClearedFlags = LinkedHashMap<String, Boolean>()
    internal val resetJobs = LinkedHashMap<String, Job>()
    /**
     * The stored step is clamped the same way as in setFirstRunStep: a stored 7 reads as 3 and a
     * stored -1 reads as 0.
     */
    private val currentStep = MutableStateFlow(firstRunPrefs.prefs.getInt("step", 0).coerceIn(0, 3))
    val firstRunStep: StateFlow<Int> = currentStep.asStateFlow()

    /**
     * One row per stored target; its status follows the global switch, the runtime id sets, the
     * reachability of its web server and any reset in progress (see statusOf).
     */
    val uiState: StateFlow<HomeUiState> = combine(
        repository.targetsFlow,
        combine(
            repository.resetIdsFlow,
            relaunchGovernor.standDownIds,
            relaunchGovernor.recoveryStrugglingIds,
            autoRecoveryGate.manualActionNeededIds,
            guiStallTracker.suspectedStuckIds,
        ) { resetIds, standDown, strugglingIds, manualIds, stuckIds ->
            WatchdogRuntimeIds(resetIds, standDown, strugglingIds, manualIds, stuckIds)
        },
        watchdogPrefs.watchdogEnabledFlow,
        healthMonitor.reachability,
        progressByTarget.combine(lastActionStore.records) { progress, records ->
            val lastActions = LinkedHashMap<String, LastAction>()
            for ((targetId, record) in records) {
                val failed = record.kind == LastActionKind.FAILED
                // Each kind has its own text with the time of the action; a failure shows its
                // reason instead.
                lastActions[targetId] = LastAction(actionMessage(record), failed)
            }
            // Progress and last actions travel as one value, as do the runtime id sets, so the
            // outer combine takes five inputs.
            ResetDisplay(progress, lastActions)
        },
    ) { targets, ids, globalEnabled, reachability, display ->
        val rows = targets.map { target ->
            val status = if (target.id in ids.resetInProgressIds || target.id in display.activeProgress) {
                // A reset in progress, marked by the coordinator or shown on the card, wins over
                // every other status.
                TargetStatus.Resetting
            } else {
                // A target with no reachability entry yet passes null. statusOf shows that as
                // Checking unless recovery is paused or struggling.
                statusOf(target, ids, globalEnabled, reachability[target.id])
            }
            TargetUiState(
                target = target,
                status = status,
                activeReset = display.activeProgress[target.id],
                lastAction = display.lastActions[target.id],
            )
        }
        // The switch shows the stored global flag, even when the list is empty. The list has
        // loaded once this first runs.
        HomeUiState(globalEnabled, rows, false)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, HomeUiState(false, emptyList(), true))

    /**
     * Checks are assumed to pass until refreshPermissions measures them.
     */
    private val permissionStatusState = MutableStateFlow(
        PermissionStatus(
            true,
            deviceFeatures.usageAccess,
            true,
            deviceFeatures.notifications,
            true,
            true,
            deviceFeatures.overlay,
            deviceFeatures.accessibility,
        )
    )
    val permissionStatus: StateFlow<PermissionStatus> = permissionStatusState.asStateFlow()
    /**
     * Holds a string resource id, or null when no message is shown.
     */
    private val statusMessageState = MutableStateFlow<Int?>(null)
    /** A string resource shown on the permissions panel, e.g. when a settings screen won't open. */
    val statusMessage: StateFlow<Int?> = statusMessageState.asStateFlow()

    /**
     * Both collectors live as long as viewModelScope and stop when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            // Results are handled one at a time in arrival order. A Failed result holds this
            // collector for retryDelayMillis before the next result is taken.
            resetCoordinator.results.collect { (targetId, result) ->
                handleResetEvent(targetId, result)
            }
        }
        viewModelScope.launch {
            // Each stored target is pinged in turn, again every few seconds; a changed list
            // starts over at once.
            repository.targetsFlow.collectLatest { targets ->
                while (true) {
                    HealthCheckRound.run(this, healthMonitor, targets)
                    // The pause between rounds is HEALTH_CHECK_INTERVAL_MS, 5 seconds. A new
                    // target list cancels this wait and the running round.
                    delay(HEALTH_CHECK_INTERVAL_MS)
                }
            }
        }
    }

    /**
     * Status below a running reset, highest first: the watchdog off (globally or for this target),
     * manual action needed, a suspected renderer stall, then reachability. Paused and struggling
     * recovery show only while the web server is unreachable or not checked yet.
     */
    private fun statusOf(
        target: KodiTarget,
        ids: WatchdogRuntimeIds,
        globalEnabled: Boolean,
        reachability: ReachabilityState?,
    ): TargetStatus = when {
        // Example: global switch on, target enabled, no manual or stall flag, and reachability
        // Unreachable. If the target is in standDownIds the result is RecoveryPaused; if it is
        // instead Reachable, the result is Healthy even when it is also in standDownIds.
        !globalEnabled || !target.watchdogEnabled -> TargetStatus.WatchdogOff
        target.id in ids.manualActionNeededIds -> TargetStatus.ManualActionNeeded
        target.id in ids.rendererStallIds -> TargetStatus.RendererStallSuspected
        reachability == ReachabilityState.Reachable -> TargetStatus.Healthy
        reachability == ReachabilityState.AuthFailed -> TargetStatus.AuthFailed
        // This line and the next are reached only when reachability is null or unreachable,
        // because Reachable and AuthFailed return above.
        target.id in ids.standDownIds -> TargetStatus.RecoveryPaused
        target.id in ids.strugglingIds -> TargetStatus.RecoveryStruggling
        // Null means no round has reported on this target yet.
        reachability == null -> TargetStatus.Checking
        else -> TargetStatus.WebServerUnreachable
    }

    /**
     * The card text of a last action: per kind with the time it happened, or for a failure its
     * reason.
     */
    private fun actionMessage(record: LastActionRecord): String = when (record.kind) {
        LastActionKind.FULL_RESET -> String.format(getString(R.string.last_action_full_reset), formatTime(record.epochMs))
        LastActionKind.CACHE_RESET -> String.format(getString(R.string.last_action_cache_reset), formatTime(record.epochMs))
        LastActionKind.RELAUNCH -> String.format(getString(R.string.last_action_relaunch), formatTime(record.epochMs))
        LastActionKind.AUTO_RECOVERY -> String.format(getString(R.string.last_action_auto_recovery), formatTime(record.epochMs))
        // A record without a reason fills the placeholder with an empty string.
        LastActionKind.FAILED -> String.format(getString(R.string.last_action_failed), record.failureReason ?: "")
    }

    /**
     * Turns each coordinator event for a target into a progress line on its card. Completed and
     * Failed also store a last action, which then reaches uiState through lastActionStore.records.
     */
    private suspend fun handleResetEvent(targetId: String, result: ResetResult) {
        when (result) {
            is ResetResult.Started -> {
                // Both flags start false so that flags from an earlier reset of this target don't
                // count toward this one.
                cacheClearedFlags[targetId] = false
                dataClearedFlags[targetId] = false
                putProgress(targetId, ResetProgress(getString(R.string.reset_started)))
            }
            // A queued reset shows no progress line, and any line already shown stays.
            ResetResult.Queued -> {}
            ResetResult.Stopping -> putProgress(targetId, ResetProgress(getString(R.string.reset_stopping)))
            ResetResult.Waiting -> putProgress(targetId, ResetProgress(getString(R.string.reset_waiting)))
            ResetResult.ClearingData -> {
                dataClearedFlags[targetId] = true
                putProgress(targetId, ResetProgress(getString(R.string.reset_clearing_data)))
            }
            ResetResult.ClearingCache -> {
                cacheClearedFlags[targetId] = true
                putProgress(targetId, ResetProgress(getString(R.string.reset_clearing_cache)))
            }
            ResetResult.Launching -> putProgress(targetId, ResetProgress(getString(R.string.reset_launching)))
            ResetResult.Restarting -> putProgress(targetId, ResetProgress(getString(R.string.reset_restarting)))
            ResetResult.Verifying -> putProgress(targetId, ResetProgress(getString(R.string.reset_verifying)))
            is ResetResult.Completed -> {
                // A missing entry, for example when no Started arrived for this target, counts as
                // false.
                val cacheCleared = cacheClearedFlags.remove(targetId) == true
                val dataCleared = dataClearedFlags.remove(targetId) == true
                // Both flags mean a full reset; the cache flag alone means a cache reset.
                val type = if (dataCleared && cacheCleared) {
                    // Trace: Started, Stopping, ClearingCache, Launching, Completed sets only the
                    // cache flag and records CACHE_RESET. If the data flag is set without the
                    // cache flag, the result falls through to RELAUNCH.
                    LastActionKind.FULL_RESET
                } else if (cacheCleared) {
                    LastActionKind.CACHE_RESET
                } else {
                    LastActionKind.RELAUNCH
                }
                lastActionStore.recordAction(targetId, LastActionRecord(type, null, clock()))
                // The record is written before the progress line is removed.
                clearProgress(targetId)
            }
            is ResetResult.Failed -> {
                // The flags are dropped so they don't outlive this reset. The next Started sets
                // them fresh.
                cacheClearedFlags.remove(targetId)
                dataClearedFlags.remove(targetId)
                // The same text goes into the stored record and into the progress line below.
                val message = result.reason.describe(getString)
                lastActionStore.recordAction(targetId, LastActionRecord(LastActionKind.FAILED, message, clock()))
                putProgress(targetId, ResetProgress(String.format(getString(R.string.reset_failed), message)))
                // Keep the failure visible for a moment before clearing it.
                delay(retryDelayMillis)
                clearProgress(targetId)
            }
        }
    }

    /**
     * The message is cleared first and shows failureMessage only when openSettings returns false.
     */
    fun openOrShowMessage(failureMessage: Int, openSettings: () -> Boolean) {
        // Clearing the message first means an older message doesn't stay up when this open
        // succeeds.
        statusMessageState.value = null
        val handled = openSettings()
        if (!handled) {
            statusMessageState.value = failureMessage
        }
    }

    /**
     * On Android 13 and later a missing notification permission is asked for; otherwise (granted
     * but switched off, or older versions) only the app's notification settings can turn them on.
     */
    fun requestNotificationPermission(launcher: ActivityResultLauncher<String>) {
        val context = getApplication<Application>()
        // Below Android 13, the runtime permission check is skipped and the settings screen is
        // used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            openOrShowMessage(R.string.settings_open_failed) { appNotificationSettings() }
        }
    }

    /**
     * Each settings shortcut shows settings_open_failed when its opener returns false. For
     * accessibility, the opener returns the result of activityLauncher.open.
     */
    fun openUsageAccessSettings() = openOrShowMessage(R.string.settings_open_failed) { usageAccessSettings() }

    fun openOverlaySettings() = openOrShowMessage(R.string.settings_open_failed) { appOverlaySettings() }

    fun openAccessibilitySettings() = openOrShowMessage(R.string.settings_open_failed) {
        activityLauncher.open(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), null)
    }

    /** Turns the watchdog on or off for all targets; the stored flag starts or stops the service. */
    fun setGlobalWatchdog(enabled: Boolean) {
        viewModelScope.launch { setGloballyEnabled(enabled) }
    }

    /** Moves the first-run guide; the step is kept, clamped to 0..3, for the next start. */
    fun setFirstRunStep(step: Int) {
        currentStep.value = step.coerceIn(0, 3)
        // apply writes to disk in the background, and the flow already holds the new value.
        firstRunPrefs.prefs.edit().putInt("step", currentStep.value).apply()
    }

    /**
     * Measures all four checks now and replaces the whole status. The device feature flags are
     * copied unchanged from deviceFeatures.
     */
    fun refreshPermissions() {
        val context = getApplication<Application>()
        val base = deviceFeatures
        val usageAccessGranted = try {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
            // From Android Q, unsafeCheckOpNoThrow is used, and older versions fall back to the
            // deprecated checkOpNoThrow. Only MODE_ALLOWED counts as granted, so a missing
            // AppOpsManager gives false.
            appOps != null && (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                appOps.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(),
                    context.packageName,
                )
            } else {
                @Suppress("DEPRECATION")
                appOps.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(),
                    context.packageName,
                )
            }) == AppOpsManager.MODE_ALLOWED
        } catch (e: Throwable) {
            // Any error while checking counts as not granted, and the same holds for the three
            // checks below.
            false
        }
        val notificationsEnabled = try {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Throwable) {
            false
        }
        val canDrawOverlays = try {
            Settings.canDrawOverlays(context)
        } catch (e: Throwable) {
            false
        }
        val accessibilityEnabled = try {
            // The setting lists the flattened component names of the enabled services. A null
            // value is read as empty, and an empty value skips the search and gives false.
            val enabledServices = Settings.Secure.getString(context.contentResolver, "enabled_accessibility_services") ?: ""
            var found = false
            if (enabledServices.isNotEmpty()) {
                val component = ComponentName(context, AppAccessibilityService::class.java)
                // The entries are separated by colons.
                val splitter = TextUtils.SimpleStringSplitter(':')
                splitter.setString(enabledServices)
                for (name in splitter) {
                    // An entry that can't be parsed unflattens to null, which never equals this
                    // app's service component.
                    if (ComponentName.unflattenFromString(name) == component) {
                        found = true
                        break
                    }
                }
            }
            found
        } catch (e: Throwable) {
            false
        }
        // The arguments are in the same order as the initial status: each measured value comes
        // before its device flag.
        val updated = PermissionStatus(
            usageAccessGranted,
            base.usageAccess,
            notificationsEnabled,
            base.notifications,
            canDrawOverlays,
            accessibilityEnabled,
            base.overlay,
            base.accessibility,
        )
        permissionStatusState.value = updated
        // When nothing is reported missing, any leftover settings message is cleared. Otherwise
        // the message stays.
        if (!updated.hasMissing) {
            statusMessageState.value = null
        }
    }

    /**
     * Builds a new map with this target's entry added or replaced. The write is retried until the
     * value that was read is still current, so a concurrent writer's change is not lost.
     */
    internal fun putProgress(targetId: String, progress: ResetProgress) {
        while (true) {
            val current = progressByTarget.value
            // Example: {a: Waiting} plus (a to Launching) gives {a: Launching}, and other targets'
            // entries are kept.
            val next = current + (targetId to progress)
            if (progressByTarget.compareAndSet(current, next)) {
                return
            }
        }
    }

    internal fun clearProgress(targetId: String) {
        while (true) {
            val current = progressByTarget.value
            // Removes the target's entry from a copy. If the id is absent, the copy equals the
            // current map and the write still succeeds.
            val updated = current.toMutableMap().apply { remove(targetId) }.toMap()
            if (progressByTarget.compareAndSet(current, updated)) {
                return
            }
        }
    }

    companion object {
        private const val HEALTH_CHECK_INTERVAL_MS = 5000L

        /** The entry ApplyResetResultContinuation resumes through. */
        @JvmStatic
        suspend fun applyResetResult(viewModel: HomeViewModel, targetId: String, result: ResetResult) =
            viewModel.handleResetEvent(targetId, result)
    }
}
