package app.cleanup

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Seeds the form fields once the target state has loaded.
 * displayName: id of the target being edited; null when creating a new target.
 */
class FormFieldSeeder(
    val displayName: String?,
    val packageNames: List<String>,
    val hasWriteAccess: Boolean,
    val uiState: MutableState<EditTargetUiState>,
    val initialized: MutableState<Boolean>,
    val hostField: MutableState<String>,
    val packageNameField: MutableState<String>,
    val hostFieldValue: MutableState<String>,
    val portField: MutableState<String>,
    val usernameField: MutableState<String>,
    val passwordField: MutableState<String>,
    val useLocal: MutableState<Boolean>,
    val watchdogEnabled: MutableState<Boolean>,
    val useSsl: MutableState<Boolean>,

    val pollIntervalState: MutableIntState,

    val timeoutState: MutableIntState,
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
        if (displayName != null && currentId != displayName) return
        if (displayName == null && currentId != null) return  // stale target is loaded

        if (original == null) {
            // An empty packageNames list falls back to the literal package name.
            val defaultPackage = packageNames.firstOrNull() ?: "org.xbmc.kodi"
            // defaults for a new target
            hostField.value = ""
            packageNameField.value = defaultPackage
            hostFieldValue.value = "127.0.0.1"
            portField.value = "8080"
            usernameField.value = "kodi"
            passwordField.value = ""
            useLocal.value = true
            watchdogEnabled.value = false
            useSsl.value = false
            pollIntervalState.intValue = 60
            timeoutState.intValue = 10
        } else {
            // initialize Field States from existing target
            hostField.value = original.displayName
            packageNameField.value = original.packageName
            hostFieldValue.value = original.host
            portField.value = original.port.toString()
            usernameField.value = original.username
            passwordField.value = original.password
            useLocal.value = original.watchdogEnabled
            // gate the loaded value on the capability flag, as is done at save time
            watchdogEnabled.value = original.autoRecoveryEnabled && hasWriteAccess
            useSsl.value = original.rendererWatchEnabled
            pollIntervalState.intValue = original.resetCooldownSec
            timeoutState.intValue = original.postQuitDelaySec
        }

        // This is set last, so any early return above leaves it false and a later call can still
        // seed the fields.
        initialized.value = true
    }
}
