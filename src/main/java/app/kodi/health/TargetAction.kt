package app.kodi.health

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import com.obteren.kodikeeper.data.KodiTarget
import kotlinx.coroutines.launch

/**
 * Starts a reset for [target] unless one is already running for it.
 */
internal fun HomeViewModel.resetNow(target: KodiTarget) {
    val id = target.id
    val running = resetJobs[id]
    // An active job makes this a no-op; a finished or cancelled one allows a new reset.
    if (running == null || !running.isActive) {
        // Guard and failure history are reset before the new run starts.
        autoRecoveryGate.rearm(id)
        guiStallTracker.clear(id)
        resetJobs[id] = viewModelScope.launch { runReset(target) }
    }
}

/**
 * Brings [target] to the front as a user launch.
 */
internal fun HomeViewModel.launchTarget(target: KodiTarget) {
    val now = System.currentTimeMillis()
    val id = target.id
    // The launch is recorded, and guard and history cleared, before the target comes forward.
    relaunchGovernor.recordUserLaunch(id, now)
    autoRecoveryGate.rearm(id)
    guiStallTracker.clear(id)
    applicationLauncher.bringToFront(target.packageName)
}

/**
 * Opens the system app-details page of [target]'s package.
 */
internal fun HomeViewModel.openAppInfo(target: KodiTarget) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    intent.data = Uri.parse("package:" + target.packageName)
    // No fallback intent is passed for the app-details page.
    activityLauncher.open(intent, null)
}
