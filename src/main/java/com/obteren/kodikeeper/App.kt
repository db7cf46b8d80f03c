package com.obteren.kodikeeper

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.storage.ConfirmedHealthStore
import app.storage.LastActionStore
import app.storage.SecretCipher
import app.storage.DataStoreTargetsRepository
import app.storage.WatchdogPrefsStore
import app.ui.WatchdogController
import app.watchdog.ApplicationLauncher
import app.watchdog.AutoRecoveryResetCoordinator
import app.watchdog.TargetResetCoordinator
import app.watchdog.TargetWatchdog
import app.watchdog.WatchdogNotifier
import com.obteren.kodikeeper.client.KodiJsonRpcClient
import com.obteren.kodikeeper.data.KodiTarget
import com.obteren.kodikeeper.watchdog.AndroidApplicationLauncher
import com.obteren.kodikeeper.watchdog.AutoRecoveryGate
import com.obteren.kodikeeper.watchdog.ForegroundProbe
import com.obteren.kodikeeper.watchdog.GuiStallTracker
import com.obteren.kodikeeper.watchdog.RelaunchGovernor
import com.obteren.kodikeeper.watchdog.UsageStatsForegroundProbe
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import rescue.AccessibilityRecovery

/**
 * Holds one instance of each shared part. onCreate creates the notification channels and joins
 * the global watchdog switch to the service and the target list to the per-target state.
 */
class App : Application() {

    /** Long-lived work of the process: the switch and target-list collectors. */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // One DataStore per file for the whole process: a second one on the same file would throw.
    private val targetsDataStore by lazy { dataStore("targets") }
    private val watchdogPrefsDataStore by lazy { dataStore("watchdog_prefs") }
    private val lastActionsDataStore by lazy { dataStore("last_actions") }

    val targetsRepository: DataStoreTargetsRepository by lazy { DataStoreTargetsRepository(targetsDataStore) }

    val watchdogPrefs: WatchdogPrefsStore by lazy { WatchdogPrefsStore(watchdogPrefsDataStore) }

    /**
     * Its saves run on one thread at a time, so they reach the DataStore in the order they were
     * launched and the last map written is the newest.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val lastActionStore: LastActionStore by lazy {
        LastActionStore(lastActionsDataStore, CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1)))
    }

    val confirmedHealthStore: ConfirmedHealthStore by lazy { ConfirmedHealthStore(this, "confirmed_health") }

    val guiResponsiveStore: ConfirmedHealthStore by lazy { ConfirmedHealthStore(this, "gui_responsive") }

    val relaunchGovernor = RelaunchGovernor()

    val autoRecoveryGate = AutoRecoveryGate()

    val guiStallTracker = GuiStallTracker()

    val accessibilityRecovery = AccessibilityRecovery()

    val applicationLauncher: ApplicationLauncher by lazy { AndroidApplicationLauncher(this) }

    @OptIn(ExperimentalSerializationApi::class)
    val kodiJsonRpcClient: KodiJsonRpcClient by lazy {
        KodiJsonRpcClient(
            OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build(),
            Json {
                ignoreUnknownKeys = true
                encodeDefaults = true
                explicitNulls = false
            },
        )
    }

    /** The watchdog service's coordinator; its results stay apart from the Home screen's own resets. */
    val autoRecoveryResetCoordinator: AutoRecoveryResetCoordinator by lazy { newResetCoordinator() }

    /** The Home screen's coordinator: its results show each manual reset's progress on the card. */
    val resetCoordinator: AutoRecoveryResetCoordinator by lazy { newResetCoordinator() }

    private fun newResetCoordinator(): AutoRecoveryResetCoordinator =
        TargetResetCoordinator(
            accessibilityRecovery,
            TargetWatchdog(kodiJsonRpcClient, targetsRepository, applicationLauncher, relaunchGovernor::recordUserLaunch),
            applicationLauncher,
            targetsRepository,
            kodiJsonRpcClient,
            { null },
        ).also { it.notifier = WatchdogNotifier(this) }

    val foregroundProbeFactory: (Context) -> ForegroundProbe = { ctx -> newForegroundProbe(ctx) }

    override fun onCreate() {
        super.onCreate()
        SecretCipher.init(this)
        NotificationManagerCompat.from(this).createNotificationChannelsCompat(
            listOf(
                NotificationChannelCompat.Builder(WATCHDOG_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                    .setName(getString(R.string.channel_watchdog_name))
                    .build(),
                NotificationChannelCompat.Builder(ALERT_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                    .setName(getString(R.string.channel_alerts_name))
                    .build(),
            ),
        )
        // The global switch starts and stops the watchdog service.
        appScope.launch {
            watchdogPrefs.watchdogEnabledFlow.distinctUntilChanged().collect(WatchdogController(this@App, this))
        }
        // A changed target list trims the per-target state of removed targets.
        appScope.launch {
            targetsRepository.targetsFlow.collect(WatchdogController(this@App))
        }
    }

    private fun dataStore(name: String): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile = { preferencesDataStoreFile(name) },
    )

    companion object {
        private const val WATCHDOG_CHANNEL_ID = "kodikeeper-watchdog"
        private const val ALERT_CHANNEL_ID = "kodikeeper-watchdog-alert"

        @JvmStatic
        fun newForegroundProbe(context: Context): ForegroundProbe = UsageStatsForegroundProbe(context)

        /** Opens the system app-info screen of the target's Kodi package. */
        @JvmStatic
        fun openTargetInfo(app: App, target: KodiTarget): Any {
            app.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${target.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
            return Unit
        }

        @JvmStatic
        fun openTargetInfoCallback(app: App, target: KodiTarget): Any = openTargetInfo(app, target)
    }
}
