package app.kodi.health

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.setup.PermissionStatus
import app.onboarding.TargetCard
import com.obteren.kodikeeper.R

/**
 * Per-target row inside the Home list, wiring the row's actions to [viewModel].
 */
@Composable
internal fun TargetItemContent(
    row: TargetUiState,
    viewModel: HomeViewModel,
    onEditTarget: (TargetUiState) -> Unit,
    permissionStatus: State<PermissionStatus>,
) {
    // Both labels follow hasMissing. The second label is null when nothing needs attention,
    // and the last argument is always the plain Modifier.
    TargetCard(
        row,
        { viewModel.resetNow(row.target) },
        { onEditTarget(row) },
        { viewModel.launchTarget(row.target) },
        { viewModel.openAppInfo(row.target) },
        if (permissionStatus.value.hasMissing) stringResource(R.string.target_check_permissions) else stringResource(R.string.target_app_info),
        if (permissionStatus.value.hasMissing) stringResource(R.string.target_permissions_missing) else null,
        Modifier,
    )
}
