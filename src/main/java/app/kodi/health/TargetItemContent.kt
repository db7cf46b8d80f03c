package app.kodi.health

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.setup.PermissionStatus
import app.onboarding.TargetCard

/**
 * Per-target row inside the Home list, wiring the row's actions to [viewModel].
 */
@Composable
internal fun TargetItemContent(
    row: TargetUiState,
    viewModel: HomeViewModel,
    onTargetAction: (TargetUiState) -> Unit,
    permissionStatus: State<PermissionStatus>,
) {
    // Both labels follow hasMissing. The second label is null when nothing needs attention,
    // and the last argument is always the plain Modifier.
    TargetCard(
        row,
        { viewModel.resetNow(row.target) },
        { onTargetAction(row) },
        { viewModel.launchTarget(row.target) },
        { viewModel.openAppInfo(row.target) },
        if (permissionStatus.value.hasMissing) stringResource(2131296399) else stringResource(2131296398),
        if (permissionStatus.value.hasMissing) stringResource(2131296400) else null,
        Modifier,
    )
}
