package app.cleanup

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Seeds the form fields once the target state has loaded.
 * targetId: id of the target being edited; null when creating a new target.
 */
class FormFieldSeeder(
    val targetId: String?,
    val installedPackages: List<String>,
    val autoRecoveryAvailable: Boolean,
    val uiState: MutableState<EditTargetUiState>,
    val initialized: MutableState<Boolean>,
    val displayNameField: MutableState<String>,
    val packageNameField: MutableState<String>,
    val hostField: MutableState<String>,
    val portField: MutableState<String>,
    val usernameField: MutableState<String>,
    val passwordField: MutableState<String>,
    val watchdogEnabled: MutableState<Boolean>,
    val autoRecoveryEnabled: MutableState<Boolean>,
    val rendererWatchEnabled: MutableState<Boolean>,

    val resetCooldownState: MutableIntState,

    val postQuitDelayState: MutableIntState,
) {
    /**
     * Seeds at most once. It waits until loading finishes and stops for good once initialized is
     * set.
     */
    fun run() {
        if (uiState.value.isLoading) return

        // prevent re-init once user started editing this target
        if (initialized.value) return

        // Seed only when the loaded original matches the requested target, or none is loaded for a new one.
        val original = uiState.value.original
        val currentId = original?.id
        // Skips while a different target is still loaded, so the fields never take another
        // target's values.
        if (targetId != null && currentId != targetId) return
        if (targetId == null && currentId != null) return  // stale target is loaded

        if (original == null) {
            // An empty installedPackages list falls back to the literal package name.
            val defaultPackage = installedPackages.firstOrNull() ?: "org.xbmc.kodi"
            // defaults for a new target
            displayNameField.value = ""
            packageNameField.value = defaultPackage
            hostField.value = "127.0.0.1"
            portField.value = "8080"
            usernameField.value = "kodi"
            passwordField.value = ""
            watchdogEnabled.value = true
            autoRecoveryEnabled.value = false
            rendererWatchEnabled.value = false
            resetCooldownState.intValue = 60
            postQuitDelayState.intValue = 10
        } else {
            // initialize Field States from existing target
            displayNameField.value = original.displayName
            packageNameField.value = original.packageName
            hostField.value = original.host
            portField.value = original.port.toString()
            usernameField.value = original.username
            passwordField.value = original.password
            watchdogEnabled.value = original.watchdogEnabled
            // gate the loaded value on the capability flag, as is done at save time
            autoRecoveryEnabled.value = original.autoRecoveryEnabled && autoRecoveryAvailable
            rendererWatchEnabled.value = original.rendererWatchEnabled
            resetCooldownState.intValue = original.resetCooldownSec
            postQuitDelayState.intValue = original.postQuitDelaySec
        }

        // This is set last, so any early return above leaves it false and a later call can still
        // seed the fields.
        initialized.value = true
    }
}
