package app.kodi.health

import android.app.AppOpsManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.obteren.kodikeeper.App
import com.obteren.kodikeeper.data.LastActionRecord
import app.storage.LastActionType
import app.watchdog.ResetResult
import app.watchdog.describe
import app.util.Capabilities
import app.util.PermissionStatus
import app.input.ActivityLauncher
import app.accessibility.AppAccessibilityService
import java.util.LinkedHashMap

/**
 * Joins repository, watchdog and recovery flows into one row per target, and tracks reset progress
 * from coordinator results.
 */
class ResetViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = (application as App).targetsRepository
    private val watchdogPrefs = (application as App).watchdogPrefs
    private val resetCoordinator = (application as App).resetCoordinator
    private val applicationLauncher = (application as App).applicationLauncher
    private val kodiJsonRpcClient = (application as App).kodiJsonRpcClient
    private val relaunchGovernor = (application as App).relaunchGovernor
    private val autoRecoveryGate = (application as App).autoRecoveryGate
    private val guiStallTracker = (application as App).guiStallTracker
    private val lastActionStore = (application as App).lastActionStore
    private val firstRunPrefs = FirstRunPrefs(application)
    private val capabilities: Capabilities = run {
        // A null manufacturer counts as empty, so it never matches. The match ignores case.
        val isAmazon = (Build.MANUFACTURER ?: "").equals("Amazon", ignoreCase = true)
        // A manufacturer match turns off the first three flags and turns on the fourth. Otherwise
        // the opposite holds.
        Capabilities(!isAmazon, !isAmazon, !isAmazon, isAmazon)
    }
    private val activityLauncher = ActivityLauncher(application.packageName ?: "", application::startActivity)
    private val timeoutMillis = 30000L
    private val autoRetry = true
    private val retryDelayMillis = 4000L
    private val clock: () -> Long = { System.currentTimeMillis() }
    private val stringResolver: (Int) -> String = { id -> application.getString(id) }
    private val stringSource: (Int) -> String = { id -> application.getString(id) }

    private val activeResets = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    private val progressByTarget = MutableStateFlow<Map<String, ResetProgress>>(emptyMap())
    private val cacheResetFlags = LinkedHashMap<String, Boolean>()
    private val fullResetFlags = LinkedHashMap<String, Boolean>()
    private val pendingRequests = LinkedHashMap<String, Boolean>()
    /**
     * The stored step is clamped to 0..3, so a corrupt or outdated value can't leave that range.
     */
    private val currentStep = MutableStateFlow(firstRunPrefs.prefs.getInt("step", 0).coerceIn(0, 3))
    val stepFlow: StateFlow<Int> = currentStep.asStateFlow()

    /**
     * Attention ids are the union of four recovery sets, kept only if monitored. A stuck id that
     * is not monitored is dropped.
     */
    val uiState: StateFlow<HomeUiState> = combine(
        repository.targets,
        combine(
            repository.monitoredIds,
            relaunchGovernor.standDownIds,
            relaunchGovernor.recoveryStrugglingIds,
            autoRecoveryGate.manualActionNeededIds,
            guiStallTracker.suspectedStuckIds,
        ) { monitoredIds, standDown, strugglingIds, manualIds, stuckIds ->
            (standDown + strugglingIds + manualIds + stuckIds).intersect(monitoredIds)
        },
        watchdogPrefs.states,
        activeResets,
        progressByTarget.combine(lastActionStore.records) { progress, records ->
            val lastActions = LinkedHashMap<String, LastAction>()
            for ((targetId, record) in records) {
                val failed = record.type == LastActionType.FAILED
                // Records saved without a message, such as completed resets, show their type name
                // instead.
                lastActions[targetId] = LastAction(record.message ?: record.type.name, failed)
            }
            ResetDisplay(progress, lastActions)
        },
    ) { targets, attentionIds, states, resets, display ->
        val rows = targets.map { target ->
            val status = if (target.targetId in attentionIds) {
                // Attention overrides the watchdog state. A target with no state yet shows
                // SEARCHING.
                TargetStatus.NEEDS_ATTENTION
            } else {
                states[target.targetId] ?: TargetStatus.SEARCHING
            }
            TargetUiState(
                target = target,
                status = status,
                activeReset = display.activeProgress[target.targetId],
                lastAction = display.lastActions[target.targetId],
            )
        }
        // The first flag is true if any reset entry is true. The last is true only when no target
        // needs attention.
        HomeUiState(resets.values.any { it }, rows, attentionIds.isEmpty())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, HomeUiState(false, emptyList(), true))

    /**
     * Checks are assumed to pass until refreshCapabilities measures them.
     */
    private val capabilitiesState = MutableStateFlow(
        PermissionStatus(
            true,
            capabilities.usageAccess,
            true,
            capabilities.notifications,
            true,
            true,
            capabilities.overlay,
            capabilities.accessibility,
        )
    )
    val capabilitiesFlow: StateFlow<PermissionStatus> = capabilitiesState.asStateFlow()
    private val dialogState = MutableStateFlow<Int?>(null)
    val dialogFlow: StateFlow<Int?> = dialogState.asStateFlow()

    init {
        viewModelScope.launch {
            // Events are handled inline, so a Failed event holds back later results for
            // retryDelayMillis.
            resetCoordinator.results.collect { (targetId, result) ->
                handleResetEvent(targetId, result)
            }
        }
    }

    private suspend fun handleResetEvent(targetId: String, result: ResetResult) {
        when (result) {
            is ResetResult.Started -> {
                // Flags are reset at start, so a previous run's flags can't change how this run is
                // classified.
                cacheResetFlags[targetId] = false
                fullResetFlags[targetId] = false
                putProgress(targetId, ResetProgress(stringSource(2131296354)))
            }
            // Queued leaves any shown progress unchanged.
            ResetResult.Queued -> {}
            ResetResult.Stopping -> putProgress(targetId, ResetProgress(stringSource(2131296351)))
            ResetResult.Waiting -> putProgress(targetId, ResetProgress(stringSource(2131296356)))
            ResetResult.ClearingData -> {
                fullResetFlags[targetId] = true
                putProgress(targetId, ResetProgress(stringSource(2131296350)))
            }
            ResetResult.ClearingCache -> {
                cacheResetFlags[targetId] = true
                putProgress(targetId, ResetProgress(stringSource(2131296349)))
            }
            ResetResult.Launching -> putProgress(targetId, ResetProgress(stringSource(2131296353)))
            ResetResult.Restarting -> putProgress(targetId, ResetProgress(stringSource(2131296352)))
            ResetResult.Verifying -> putProgress(targetId, ResetProgress(stringSource(2131296355)))
            is ResetResult.Completed -> {
                // remove() yields null for a target never flagged, which reads as false. A data
                // flag without the cache flag falls through to RELAUNCH.
                val cacheCleared = cacheResetFlags.remove(targetId) == true
                val dataCleared = fullResetFlags.remove(targetId) == true
                // Both flags mean a full reset; the cache flag alone means a cache reset.
                val type = if (dataCleared && cacheCleared) {
                    LastActionType.FULL_RESET
                } else if (cacheCleared) {
                    LastActionType.CACHE_RESET
                } else {
                    LastActionType.RELAUNCH
                }
                lastActionStore.save(targetId, LastActionRecord(type, null, clock()))
                clearProgress(targetId)
            }
            is ResetResult.Failed -> {
                // Flags are dropped here too, so the next Completed starts clean.
                cacheResetFlags.remove(targetId)
                fullResetFlags.remove(targetId)
                val message = result.reason.describe(stringSource)
                lastActionStore.save(targetId, LastActionRecord(LastActionType.FAILED, message, clock()))
                putProgress(targetId, ResetProgress(String.format(stringSource(2131296339), message)))
                // Keep the failure visible for a moment before clearing it.
                delay(retryDelayMillis)
                clearProgress(targetId)
            }
        }
    }

    /**
     * The dialog is cleared first and shows the title only when onConfirm returns false.
     */
    fun showPrompt(title: Int, onConfirm: () -> Boolean) {
        dialogState.value = null
        val handled = onConfirm()
        if (!handled) {
            dialogState.value = title
        }
    }

    /**
     * Each probe catches any Throwable and reports false, so one failing check can't stop the
     * others.
     */
    fun refreshCapabilities() {
        val context = getApplication<Application>()
        val base = capabilities
        val hasUsage = try {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
            // API 29+ uses unsafeCheckOpNoThrow. Only MODE_ALLOWED counts, so MODE_DEFAULT reads
            // as not granted.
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
            false
        }
        val canQuit = try {
            L0.r_2(context).a()
        } catch (e: Throwable) {
            false
        }
        val canStay = try {
            Settings.canDrawOverlays(context)
        } catch (e: Throwable) {
            false
        }
        val canReturn = try {
            // The setting is a colon-separated list of flattened component names. A null or empty
            // value means not enabled.
            val enabled = Settings.Secure.getString(context.contentResolver, "enabled_accessibility_services") ?: ""
            var found = false
            if (enabled.isNotEmpty()) {
                val component = ComponentName(context, AppAccessibilityService::class.java)
                val splitter = TextUtils.SimpleStringSplitter(':')
                splitter.setString(enabled)
                for (name in splitter) {
                    // Unflattening before comparing matches both short and full class-name forms.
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
        // Measured results alternate with the fixed flags chosen at construction.
        val updated = PermissionStatus(
            hasUsage,
            base.usageAccess,
            canQuit,
            base.notifications,
            canStay,
            canReturn,
            base.overlay,
            base.accessibility,
        )
        capabilitiesState.value = updated
        // The dialog is dismissed only once setup is no longer needed. Otherwise it stays as it
        // is.
        if (!updated.needsSetup()) {
            dialogState.value = null
        }
    }

    private fun putProgress(targetId: String, progress: ResetProgress) {
        // The compare-and-set loop retries if another writer changed the map between read and
        // write, so no update is lost.
        while (true) {
            val current = progressByTarget.value
            val next = current + (targetId to progress)
            if (progressByTarget.compareAndSet(current, next)) {
                return
            }
        }
    }

    private fun clearProgress(targetId: String) {
        while (true) {
            val current = progressByTarget.value
            // Removal works on a copy. An absent id gives back an equal map.
            val updated = current.toMutableMap().apply { remove(targetId) }.toMap()
            if (progressByTarget.compareAndSet(current, updated)) {
                return
            }
        }
    }

}
