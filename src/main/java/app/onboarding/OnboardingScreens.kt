/*
 * Lays out the home screen in Jetpack Compose: a header row with a global watchdog switch, a
 * permissions panel while any permission is missing, finish and secondary buttons, and then either
 * a four-page first-run guide or a list of targets. HomeScreen collects four flows from
 * HomeViewModel and passes plain values and callbacks down to the smaller composables, which keep
 * no state of their own. The first-run page index lives in the view model and changes only through
 * setFirstRunStep. HomeScreen creates three FocusRequesters, attaches each to one button, and a
 * single effect decides which one to request. Permissions are read again on every resume and after
 * the notification request returns.
 */
@file:JvmName("OnboardingScreens")

package app.onboarding

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.kodi.health.FirstRunPage
import app.kodi.health.HomeViewModel
import app.kodi.health.SetupStep
import app.kodi.health.TargetUiState
import app.kodi.health.TargetItemContent
import app.setup.PermissionStatus
import com.obteren.kodikeeper.R

/**
 * Draws one labelled tab of the step indicator. The selected flag alone switches the border width
 * (2 dp or 1 dp), the fill, the text colour and the badge style. The caller supplies the modifier,
 * so the width comes from the parent's weight.
 */
@Composable
fun StepCard(
    number: String,
    label: String,
    selected: Boolean,
    modifier: Modifier
) {
    // Selected cards use primary for the border and text, and unselected cards use outline and
    // onSurface; the fills differ by colour and alpha (0.28 or 0.22).
    val borderColor = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
    val background = if (selected) {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.28f)
    } else {
        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.22f)
    }
    val textColor = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
    Row(
        modifier = modifier
            .background(background, RoundedCornerShape(8.dp))
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 12.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The small badge is 24 dp. It turns solid primary only when this card is selected.
        StepBadge(number, small = true, active = selected)
        // A single line with an ellipsis keeps long translations from wrapping, because every card
        // gets an equal share of the row's width.
        Text(
            label,
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * current is zero-based, so 0 highlights card "1". Any value outside 0..3 highlights no card.
 * FirstRunGuide passes an index that is already clamped, so that does not happen from there.
 */
@Composable
fun StepIndicator(current: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Each card has weight 1f, so the four cards split the row width equally, whatever their
        // label length.
        StepCard("1", stringResource(R.string.first_run_step_1), current == 0, Modifier.weight(1f))
        StepCard("2", stringResource(R.string.first_run_step_2), current == 1, Modifier.weight(1f))
        StepCard("3", stringResource(R.string.first_run_step_3), current == 2, Modifier.weight(1f))
        StepCard("4", stringResource(R.string.first_run_step_4), current == 3, Modifier.weight(1f))
    }
}

@Composable
fun FirstRunGuide(
    step: Int,
    onStepChange: (Int) -> Unit,
    onFinish: () -> Unit,
    nextFocusRequester: FocusRequester,
    modifier: Modifier
) {
    // Four pages, rebuilt on every composition. The last page has no detail text, so FirstRunPageContent
    // skips that line.
    val steps = listOf(
        FirstRunPage(
            stringResource(R.string.first_run_page1_title),
            stringResource(R.string.first_run_page1_detail),
            stringResource(R.string.first_run_page1_action)
        ),
        FirstRunPage(
            stringResource(R.string.first_run_page2_title),
            stringResource(R.string.first_run_page2_detail),
            stringResource(R.string.first_run_page2_action)
        ),
        FirstRunPage(
            stringResource(R.string.first_run_page3_title),
            stringResource(R.string.first_run_page3_detail),
            stringResource(R.string.first_run_page3_action)
        ),
        FirstRunPage(
            stringResource(R.string.first_run_page4_title),
            null,
            stringResource(R.string.first_run_page4_action)
        )
    )
    // Clamps an out-of-range step from the view model instead of indexing past the list. For
    // example, a step of 7 becomes 3 and shows the last page with Finish, and -2 becomes 0.
    val current = step.coerceIn(0, steps.lastIndex)
    val data = steps[current]
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 96.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                stringResource(R.string.first_run_title),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                stringResource(R.string.first_run_subtitle),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        // Takes the clamped index, so the highlighted card always matches the page shown below it.
        StepIndicator(current)
        // index is one-based for display, so current 1 shows badge "2" and a counter built from 2
        // and 4. The Back button is hidden on page 0, so onBack never asks for step -1.
        FirstRunPageContent(
            index = current + 1,
            total = steps.size,
            data = data,
            showBack = current > 0,
            isLast = current == steps.lastIndex,
            onBack = { onStepChange(current - 1) },
            onNext = {
                if (current == steps.lastIndex) {
                    // Finish on the last page does not change the step. It only calls onFinish,
                    // and the step stays at the last index.
                    onFinish()
                } else {
                    onStepChange(current + 1)
                }
            },
            nextFocusRequester = nextFocusRequester,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Draws a circular number badge, 24 dp when small and 34 dp otherwise. An active badge is filled
 * with primary and uses onPrimary text. An inactive badge uses a faint primary fill with primary
 * text, so the border stays visible in both states.
 */
@Composable
fun StepBadge(
    label: String,
    small: Boolean = false,
    active: Boolean = false
) {
    val background = if (active) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.18f)
    }
    val textColor = if (active) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary
    Box(
        modifier = Modifier
            .size(if (small) 24.dp else 34.dp)
            .background(background, CircleShape)
            .border(1.dp, MaterialTheme.colorScheme.primary, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            label,
            color = textColor,
            style = if (small) MaterialTheme.typography.labelMedium else MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * Renders one guide page as a bordered card. The header row shows the badge, the "n of total"
 * counter, the title and the optional detail. The action text sits below the header row. The
 * bottom row holds Back and Next or Finish. The Next button always carries nextFocusRequester, so
 * HomeScreen can move focus onto it.
 */
@Composable
fun FirstRunPageContent(
    index: Int,
    total: Int,
    data: FirstRunPage,
    showBack: Boolean,
    isLast: Boolean,
    onBack: () -> Unit,
    onNext: () -> Unit,
    nextFocusRequester: FocusRequester,
    modifier: Modifier
) {
    Column(
        modifier = modifier
            .background(currentColors().surfaceVariant.copy(alpha = 0.18f), RoundedCornerShape(8.dp))
            .border(1.dp, currentColors().outline, RoundedCornerShape(8.dp))
            .padding(horizontal = 18.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            StepBadge(index.toString())
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    stringResource(R.string.first_run_step_counter, index, total),
                    color = currentColors().primary,
                    style = currentTypography().labelLarge
                )
                Text(data.title, color = currentColors().onSurface, style = currentTypography().titleLarge)
                // A null detail produces no Text at all, so the spacing does not leave a blank
                // line.
                data.detail?.let {
                    Text(it, color = currentColors().onSurface, style = currentTypography().headlineSmall)
                }
            }
        }
        Text(data.action, color = currentColors().onSurfaceVariant, style = currentTypography().bodyLarge)
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showBack) {
                ActionButton(stringResource(R.string.back), onBack)
            }
            // The weighted spacer pushes Next or Finish to the far end, even when Back is hidden.
            Spacer(Modifier.weight(1f))
            ActionButton(
                if (isLast) stringResource(R.string.finish) else stringResource(R.string.next),
                onNext,
                Modifier.focusRequester(nextFocusRequester)
            )
        }
    }
}

/**
 * Entry composable of the screen. uiState drives the layout. permissionStatus decides whether the
 * panel shows and which element gets focus. statusMessage is a string resource id, or null when
 * there is nothing to show. firstRunStep is the guide page index.
 */
@Composable
fun HomeScreen(
    modifier: Modifier = Modifier,
    viewModel: HomeViewModel = viewModel(),
    onFinish: () -> Unit,
    onEditTarget: (TargetUiState) -> Unit,
    onAddKodi: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    val permissionStatus by viewModel.permissionStatus.collectAsState()
    val statusMessage by viewModel.statusMessage.collectAsState()
    val firstRunStep by viewModel.firstRunStep.collectAsState()
    // The three requesters are remembered, so their identity survives recomposition. The effect
    // below can then request the same object that the button has attached.
    val actionsFocus = remember { FocusRequester() }
    val permissionFocus = remember { FocusRequester() }
    val firstRunFocus = remember { FocusRequester() }
    // Matches the FirstRunGuide branch below, which is reached only when not loading and targets are
    // empty. This makes sure firstRunFocus is attached to the Next button before the effect
    // requests it.
    val showFirstRun = !uiState.isLoadingTargets && uiState.targets.isEmpty()

    // Re-check the granted permissions whenever the screen comes back to the foreground
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner: if the owner changes, onDispose removes the observer from the old
    // lifecycle before a new observer is added to the new one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refreshPermissions()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The callback ignores the granted Boolean. It reads the permission state again from the view
    // model, so every status change comes from one source.
    val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.refreshPermissions()
    }
    // Wraps the launcher so PermissionsPanel receives a plain () -> Unit and never sees the
    // launcher.
    val requestNotifications = { viewModel.requestNotificationPermission(notificationLauncher) }

    // Any change to the missing-permission flag, the first-run visibility, the loading state or
    // canFinish cancels this effect and starts it again with the new values.
    LaunchedEffect(permissionStatus.hasMissing, showFirstRun, uiState.isLoadingTargets, uiState.canFinish) {
        // The states may already be newer than this composition (the resume check runs at once), so
        // the target may not be attached yet: the request then fails quietly, as in HomeFocusEffect,
        // and the effect runs again with the new keys.
        runCatching {
        // The priority is permissions first, then the guide's Next button, then the action row.
        // While targets are loading and nothing is missing, no focus is requested.
        when {
            permissionStatus.hasMissing -> permissionFocus.requestFocus()
            showFirstRun -> firstRunFocus.requestFocus()
            !uiState.isLoadingTargets -> actionsFocus.requestFocus()
        }
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 52.dp, vertical = 36.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        // The header row is always shown, including while loading, so the global switch stays
        // reachable.
        GlobalWatchdogRow(uiState.isWatchdogGloballyEnabled, viewModel::setGlobalWatchdog)
        if (permissionStatus.hasMissing) {
            PermissionsPanel(
                status = permissionStatus,
                statusMessage = statusMessage,
                focusRequester = permissionFocus,
                onUsageAccess = viewModel::openUsageAccessSettings,
                onNotifications = requestNotifications,
                onOverlay = viewModel::openOverlaySettings,
                onAccessibility = viewModel::openAccessibilitySettings
            )
        }
        // The action row waits until targets have loaded, because canFinish and the focus target
        // for actionsFocus depend on that state.
        if (!uiState.isLoadingTargets) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // When canFinish is true, Finish carries actionsFocus. Otherwise the secondary
                // button carries it. Either way exactly one button holds the requester.
                if (uiState.canFinish) {
                    ActionButton(
                        stringResource(R.string.finish),
                        onFinish,
                        Modifier.focusRequester(actionsFocus)
                    )
                }
                ActionButton(
                    stringResource(R.string.secondary_action),
                    onAddKodi,
                    if (uiState.canFinish) Modifier else Modifier.focusRequester(actionsFocus)
                )
            }
        }
        when {
            // While loading, the weighted spacer takes the remaining height, so the header and
            // panel keep the same positions they have once content appears.
            uiState.isLoadingTargets -> Spacer(Modifier.weight(1f))
            // An empty target list after loading shows the guide, which is the same condition as
            // showFirstRun. The effect's firstRunFocus request therefore finds a Next button in
            // this branch.
            uiState.targets.isEmpty() -> FirstRunGuide(
                step = firstRunStep,
                onStepChange = viewModel::setFirstRunStep,
                onFinish = onFinish,
                nextFocusRequester = firstRunFocus,
                modifier = Modifier.weight(1f)
            )
            else -> LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Each row gets a State object from rememberUpdatedState rather than a plain
                // value. That State is updated to the latest permissionStatus on every
                // recomposition of this scope.
                items(uiState.targets) { target ->
                    TargetItemContent(
                        row = target,
                        permissionStatus = rememberUpdatedState(permissionStatus),
                        viewModel = viewModel,
                        onEditTarget = onEditTarget
                    )
                }
            }
        }
    }
}

/**
 * Stateless header: the switch shows enabled and reports each toggle through onToggle.
 * SpaceBetween puts the titles at the start and the switch at the end.
 */
@Composable
fun GlobalWatchdogRow(
    enabled: Boolean,
    onToggle: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.home_title),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.displaySmall
            )
            Text(
                stringResource(R.string.home_subtitle),
                modifier = Modifier.padding(start = 8.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.displaySmall
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.global_watchdog),
                modifier = Modifier.padding(end = 10.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            // focusable lets the switch receive focus during key navigation between the header and
            // the buttons below.
            Switch(
                checked = enabled,
                onCheckedChange = onToggle,
                modifier = Modifier.focusable()
            )
        }
    }
}

/**
 * Builds the list of permissions that are still needed, in a fixed order: usage access,
 * notifications, overlay, accessibility. Only the first entry gets a grant button and the focus
 * requester. The remaining titles are joined into one line of text.
 */
@Composable
fun PermissionsPanel(
    status: PermissionStatus,
    statusMessage: Int?,
    focusRequester: FocusRequester,
    onUsageAccess: () -> Unit,
    onNotifications: () -> Unit,
    onOverlay: () -> Unit,
    onAccessibility: () -> Unit
) {
    val steps = buildList {
        // Usage access, overlay and accessibility count only when the status marks them as
        // required and they are not granted.
        if (status.usageAccessRequired && !status.usageAccessGranted) {
            add(
                SetupStep(
                    stringResource(R.string.usage_access_title),
                    stringResource(R.string.usage_access_detail),
                    onUsageAccess
                )
            )
        }
        // Notifications have no required flag here. They are listed whenever they are not granted.
        if (!status.notificationsGranted) {
            add(
                SetupStep(
                    stringResource(R.string.notifications_title),
                    stringResource(R.string.notifications_detail),
                    onNotifications
                )
            )
        }
        if (status.overlayRequired && !status.overlayGranted) {
            add(
                SetupStep(
                    stringResource(R.string.overlay_title),
                    stringResource(R.string.overlay_detail),
                    onOverlay
                )
            )
        }
        if (status.accessibilityRequired && !status.accessibilityGranted) {
            add(
                SetupStep(
                    stringResource(R.string.accessibility_title),
                    stringResource(R.string.accessibility_detail),
                    onAccessibility
                )
            )
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(currentColors().surfaceVariant.copy(alpha = 0.4f), RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            stringResource(R.string.permissions_title),
            color = currentColors().onSurface,
            style = currentTypography().titleLarge
        )
        Text(
            stringResource(R.string.permissions_detail),
            color = currentColors().onSurfaceVariant,
            style = currentTypography().bodyMedium
        )
        // statusMessage is a resource id. It is shown in the error colour until the view model
        // clears it to null.
        if (statusMessage != null) {
            Text(
                stringResource(statusMessage),
                color = currentColors().error,
                style = currentTypography().bodySmall
            )
        }
        // With an empty list, no action row is drawn, and focusRequester is attached to nothing in
        // this panel. Only the header, the message and the optional hint appear.
        val next = steps.firstOrNull()
        if (next != null) {
            Text(
                stringResource(R.string.permissions_next_step),
                color = currentColors().primary,
                style = currentTypography().labelLarge
            )
            ActionRow(
                next.title,
                next.detail,
                stringResource(R.string.permissions_grant),
                focusRequester,
                next.onClick
            )
            // The first step is dropped because it already has its own row. For example, if
            // notifications and overlay are missing, notifications gets the button and the line
            // lists only the overlay title. With a single step this joins to an empty string, and
            // the line is skipped.
            val others = steps.drop(1).joinToString("; ") { it.title }
            if (others.isNotBlank()) {
                Text(
                    stringResource(R.string.permissions_also_needed, others),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // The hint depends only on showExtraHint, so it can appear even when no step is listed.
        if (status.showExtraHint) {
            InfoRow(stringResource(R.string.permissions_hint_title), stringResource(R.string.permissions_hint_detail))
        }
    }
}

/**
 * Displays a titled note with no action. It is used for the optional permissions hint.
 */
@Composable
fun InfoRow(title: String, detail: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 2.dp)
    ) {
        Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall)
        Text(detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Draws a text column next to a button. The column's weight of 1f takes all the width the button
 * does not need, so the button stays at the end. The focus requester is attached only when it is
 * non-null.
 */
@Composable
fun ActionRow(
    title: String,
    detail: String,
    buttonText: String,
    focusRequester: FocusRequester?,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp)
        ) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
            Text(detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        ActionButton(
            buttonText,
            onClick,
            if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
        )
    }
}

/**
 * ReadOnlyComposable fits here because the function only reads the theme's composition local and
 * emits no UI. It is a short alias for MaterialTheme.colorScheme.
 */
@Composable
@ReadOnlyComposable
fun currentColors(): ColorScheme = MaterialTheme.colorScheme

/**
 * Same as currentColors, but returns the theme's typography.
 */
@Composable
@ReadOnlyComposable
fun currentTypography(): Typography = MaterialTheme.typography
