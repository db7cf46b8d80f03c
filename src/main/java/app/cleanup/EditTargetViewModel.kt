package app.cleanup

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.device.DeviceFeatures
import com.obteren.kodikeeper.App
import com.obteren.kodikeeper.data.KodiTarget
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class EditTargetViewModel(application: Application) : AndroidViewModel(application) {
    val targetsRepository = (application as App).targetsRepository
    val kodiJsonRpcClient = (application as App).kodiJsonRpcClient
    val watchdogPrefs = (application as App).watchdogPrefs

    /**
     * Amazon devices are detected by a case-insensitive match on Build.MANUFACTURER. They lose
     * auth, package and auto-recovery support and require an explicit port.
     */
    val deviceCapabilities = Build.MANUFACTURER.equals("Amazon", ignoreCase = true).let { isAmazon ->
        DeviceFeatures(
            isAuthSupported = !isAmazon,
            isPackageSupported = !isAmazon,
            isAutoRecoverySupported = !isAmazon,
            isRequiresExplicitPort = isAmazon,
        )
    }

    /**
     * Message ids are resolved through the Application, so results arrive as ready-to-display
     * strings.
     */
    val stringResolver: (Int) -> String = application::getString

    @JvmField
    var testJob: Job? = null
    @JvmField
    var loadJob: Job? = null

    /**
     * Eagerly starts collecting when the view model is created. Until the repository emits, the
     * list is empty.
     */
    @JvmField
    val targets: StateFlow<TargetsUiState> =
        targetsRepository.targetsFlow
            .map { TargetsUiState(it) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, TargetsUiState(emptyList()))

    @JvmField
    val mutableUiState = MutableStateFlow(EditTargetUiState())
    @JvmField
    val uiState: StateFlow<EditTargetUiState> = mutableUiState

    /**
     * Starts loading the stored target [id] (null: a new target). Any running test and load are
     * cancelled first, and the state shows loading until LoadTargetAction publishes the result.
     */
    fun load(id: String?) {
        testJob?.cancel()
        loadJob?.cancel()
        mutableUiState.value = EditTargetUiState(isLoading = true)
        loadJob = viewModelScope.launch { LoadTargetAction(this@EditTargetViewModel, id).run() }
    }

    /** Pings the target built from [values]; a new tap cancels the test still running. */
    fun testConnection(values: TargetFormValues) {
        testJob?.cancel()
        testJob = viewModelScope.launch { TestConnectionJob(this@EditTargetViewModel, values).run() }
    }

    /**
     * Stores the target built from [values]. A new target (nothing loaded) is saved only while no
     * target is stored; an edit always overwrites the loaded one. The job is not kept, so opening
     * the screen again (load) does not cancel a save still being written.
     */
    fun save(values: TargetFormValues) {
        val isNew = uiState.value.original == null
        viewModelScope.launch { SaveTargetAction(this@EditTargetViewModel, values, isNew).run() }
    }

    /** Deletes the stored target [id]. */
    fun remove(id: String) {
        viewModelScope.launch { RemoveTargetAction(this@EditTargetViewModel, id).run() }
    }

    companion object {
        /**
         * Trims every text field, including the password. The port passes through unchanged.
         */
        internal fun buildTarget(owner: EditTargetViewModel, values: TargetFormValues): KodiTarget {
            val displayName = values.displayName.trim()
            val packageName = values.packageName.trim()
            val host = values.host.trim()
            val username = values.username.trim()
            val password = values.password.trim()
            // Auto-recovery is forced off where the device does not support it, whatever the form
            // says.
            val autoRecoveryEnabled = values.autoRecoveryEnabled && owner.deviceCapabilities.isAutoRecoverySupported
            // For example, 5 becomes 10 and 900 becomes 600.
            val resetCooldownSec = values.resetCooldownSec.coerceIn(10, 600)
            // For example, 45 becomes 30.
            val postQuitDelaySec = values.postQuitDelaySec.coerceIn(0, 30)

            // Reusing the loaded original's id makes saving overwrite it. With no original, a new
            // random UUID creates a target.
            val existingId = owner.uiState.value.original?.id

            return KodiTarget(
                id = existingId ?: UUID.randomUUID().toString(),
                displayName = displayName,
                packageName = packageName,
                host = host,
                port = values.port,
                username = username,
                password = password,
                watchdogEnabled = values.watchdogEnabled,
                autoRecoveryEnabled = autoRecoveryEnabled,
                rendererWatchEnabled = values.rendererWatchEnabled,
                resetCooldownSec = resetCooldownSec,
                postQuitDelaySec = postQuitDelaySec,
            )
        }
    }
}
