/*
 * Adds one Home list row per target in the current state, each drawn by TargetItemContent with the
 * shared view model, edit callback and permission status.
 */
package app.kodi.health

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import app.setup.PermissionStatus

/**
 * The monitored-target rows, keyed by target id.
 */
internal fun LazyListScope.TargetListContent(
    uiState: State<HomeUiState>,
    viewModel: HomeViewModel,
    onEditTarget: (TargetUiState) -> Unit,
    permissionStatus: State<PermissionStatus>,
) {
    val targets = uiState.value.targets
    // Keying rows by target id keeps each row's item state across reorders, so ids must be unique,
    // because Compose rejects duplicate keys.
    items(targets, key = { it.target.id }) { row ->
        TargetItemContent(row, viewModel, onEditTarget, permissionStatus)
    }
}
