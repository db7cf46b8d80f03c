/*
 * Builds the form for adding or editing one stored target. It loads the target through
 * EditTargetViewModel and copies it once into saveable local fields. The user edits those fields
 * with remote-style focus and key handling, and the form turns them into TargetFormValues for
 * testing, saving or removal. ShowKodiSetup holds all form state; the smaller composables below it
 * hold none of it and only report changes through callbacks. Fields are filled only after loading
 * ends and the loaded original matches the requested targetId, and the loaded flag then stops
 * later view-model updates from reaching them. describeKodiTarget derives the shown name from host
 * and package, and VerticalScrollIndicator mirrors the column's scroll position.
 */
@file:JvmName("KodiSetupScreen")

package app.cleanup

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obteren.kodikeeper.R
import com.obteren.kodikeeper.data.KodiTarget
import app.onboarding.ActionButton
import components.TvTextField
import palette.infoColor
import theme.errorColor
import theme.successColor

/**
 * Package names probed on the device. Their order is the order of the options on screen, and it
 * decides which installed package is preselected when the stored one is not installed.
 */
@JvmField
val kodiPackages = listOf(
  "org.xbmc.kodi",
  "net.kodinerds.maven.kodi19",
  "net.kodinerds.maven.kodi20",
  "net.kodinerds.maven.kodi21",
  "net.kodinerds.maven.kodi22",
)

/**
 * Lays out the setup form and wires it to viewModel. A null targetId means a new target. Any
 * targetId, null included, is passed to viewModel.load and picks the title. onSaved runs as soon
 * as save or remove has been called, and onCancel is wired only to the Cancel button.
 */
@Composable
fun ShowKodiSetup(
  targetId: String?,
  onCancel: () -> Unit,
  onSaved: () -> Unit,
  modifier: Modifier = Modifier,
  viewModel: EditTargetViewModel = viewModel(),
) {
  // Recomposes whenever the view model publishes a new UI state; isLoading, original, target and
  // status are all read from it below.
  val state by viewModel.uiState.collectAsState()
  val capabilities = viewModel.deviceCapabilities
  val context = LocalContext.current
  // Computed once per context. A listed package counts as installed when getPackageInfo returns
  // without throwing, and any failure maps to false. The result keeps the kodiPackages order: if
  // only the second and fourth names are installed, the list holds those two in that order.
  val installedKodiPackages = remember(context) {
    val packageManager = context.packageManager
    kodiPackages.filter { packageName ->
      runCatching { packageManager.getPackageInfo(packageName, 0) }
        .fold(
          onSuccess = { true },
          onFailure = { false },
        )
    }
  }
  // Inputs are keyed on targetId, so opening another target starts from defaults. They survive
  // recreation through rememberSaveable.
  var nameInput by rememberSaveable(targetId) { mutableStateOf("") }
  var packageInput by rememberSaveable(targetId) { mutableStateOf("") }
  var hostInput by rememberSaveable(targetId) { mutableStateOf("") }
  var portInput by rememberSaveable(targetId) { mutableStateOf("") }
  var usernameInput by rememberSaveable(targetId) { mutableStateOf("") }
  var passwordInput by rememberSaveable(targetId) { mutableStateOf("") }
  var watchdogEnabled by rememberSaveable(targetId) { mutableStateOf(false) }
  var forceRestartEnabled by rememberSaveable(targetId) { mutableStateOf(false) }
  var startOnBootEnabled by rememberSaveable(targetId) { mutableStateOf(false) }
  // Defaults for a new target, later overwritten from the stored target once loading ends; 60 and
  // 5 lie inside the slider ranges 10..600 and 0..30 used below.
  var resetSeconds by rememberSaveable(targetId) { mutableIntStateOf(60) }
  var delaySeconds by rememberSaveable(targetId) { mutableIntStateOf(5) }
  // Plain remember, not saveable. After recreation it is false again, so the view model is asked
  // to load again and the fill effect copies the stored target over the restored inputs.
  var loaded by remember(targetId) { mutableStateOf(false) }

  // Null for empty or non-numeric text. A value such as 70000 parses but fails the 1..65535 check,
  // so both buttons stay disabled.
  val parsedPort = portInput.toIntOrNull()
  val isPortValid = parsedPort?.let { value -> value in 1..65535 } == true
  // Test and Save need the same three conditions. When no listed package is installed, the fill
  // step leaves packageInput empty, so neither button can be pressed.
  val canTest = packageInput.isNotBlank() && hostInput.isNotBlank() && isPortValid
  val canSave = packageInput.isNotBlank() && hostInput.isNotBlank() && isPortValid
  val forceRestartAvailable = capabilities.forceRestartAvailable
  // The value sent as autoRecoveryEnabled; it is true only while the device reports the
  // capability, whatever the switch state holds.
  val forceRestart = forceRestartEnabled && forceRestartAvailable
  // Recomputed only when host or package changes; it feeds the name effect below.
  val description = remember(hostInput, packageInput) { describeKodiTarget(hostInput, packageInput) }

  // Once the form is filled and no load is running, the name is replaced by the description each
  // time host, package, loaded or the view model's target changes. The displayName copied during
  // filling is therefore followed straight away by the derived one.
  LaunchedEffect(description, loaded, state.target) {
    if (loaded && !state.isLoading) {
      nameInput = description
    }
  }
  // Clears loaded before asking for the new id, so the fill effect waits for this load rather than
  // keeping the fields of the previous target.
  LaunchedEffect(targetId) {
    loaded = false
    viewModel.load(targetId)
  }
  // Keyed on isLoading and loaded, so it reruns when a load ends; the !loaded check limits copying
  // to once per load.
  LaunchedEffect(state.isLoading, state.target, installedKodiPackages, loaded, targetId, forceRestartAvailable) {
    if (!state.isLoading && !loaded) {
      // Only the target this screen asked for (or none, for a new one): a target the shared view
      // model still holds from an earlier screen never fills the fields.
      if (state.original?.id != targetId) return@LaunchedEffect
      val target = state.target
      nameInput = target.displayName
      // Keeps the stored package only if it is still installed. Otherwise it falls back to the
      // first installed one, or to an empty string when none is. For example, a stored name
      // missing from the list, with one listed package installed, selects that one.
      packageInput = target.packageName.takeIf { it in installedKodiPackages }
        ?: installedKodiPackages.firstOrNull().orEmpty()
      hostInput = target.host
      // The number becomes text for the field and is parsed back through parsedPort.
      portInput = target.port.toString()
      usernameInput = target.username
      passwordInput = target.password
      watchdogEnabled = target.watchdogEnabled
      // A stored autoRecoveryEnabled is shown as off when the device cannot force restarts.
      forceRestartEnabled = target.autoRecoveryEnabled && forceRestartAvailable
      // The start-on-boot switch is backed by rendererWatchEnabled, and the same field is written
      // back on test and save.
      startOnBootEnabled = target.rendererWatchEnabled
      resetSeconds = target.resetCooldownSec
      delaySeconds = target.postQuitDelaySec
      // Set last, so the copy happens once; after this, new view-model states no longer change the
      // inputs.
      loaded = true
    }
  }

  // The title takes the first focus so the remote starts at the top of the scrolling column; the
  // Text is made focusable for that reason.
  val titleFocus = remember { FocusRequester() }
  LaunchedEffect(Unit) {
    titleFocus.requestFocus()
  }
  // Used by key handlers to move focus explicitly. onNext chains host, port, username, password
  // and the watchdog switch, the last slider jumps to Test, and Up from the first version option
  // jumps to Cancel.
  val versionFocus = remember { FocusRequester() }
  val hostFocus = remember { FocusRequester() }
  val portFocus = remember { FocusRequester() }
  val usernameFocus = remember { FocusRequester() }
  val passwordFocus = remember { FocusRequester() }
  val watchdogFocus = remember { FocusRequester() }
  val testFocus = remember { FocusRequester() }
  val cancelFocus = remember { FocusRequester() }

  val scrollState = rememberScrollState()
  Box(modifier = modifier.fillMaxSize()) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .verticalScroll(scrollState)
        .padding(horizontal = 52.dp, vertical = 36.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
      Text(
        text = stringResource(if (targetId == null) R.string.setup_title_add else R.string.setup_title_edit),
        modifier = Modifier.focusRequester(titleFocus).focusable(),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.displaySmall,
      )
      // Shown only before the first fill; if the view model loads again later, the message stays
      // hidden.
      if (state.isLoading && !loaded) {
        Text(
          text = stringResource(R.string.setup_loading),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          style = MaterialTheme.typography.bodyLarge,
        )
      }
      Text(
        text = stringResource(R.string.setup_name, nameInput),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
      )
      // Up from the first option wraps focus to Cancel, matching Cancel's Down handler below.
      ShowVersionOptions(
        title = stringResource(R.string.setup_kodi_app),
        selected = packageInput,
        options = installedKodiPackages,
        onSelect = { packageInput = it },
        focusRequester = versionFocus,
        onMoveUp = { cancelFocus.requestFocus() },
      )
      TvTextField(
        value = hostInput,
        onValueChange = { hostInput = it },
        label = stringResource(R.string.setup_host),
        placeholder = "127.0.0.1",
        focusRequester = hostFocus,
        onNext = { portFocus.requestFocus() },
      )
      // An empty port shows no error text, though it still disables both buttons.
      val portError = if (!isPortValid && portInput.isNotBlank()) stringResource(R.string.setup_port_invalid) else null
      TvTextField(
        value = portInput,
        onValueChange = { portInput = it },
        label = stringResource(R.string.setup_port),
        placeholder = "8080",
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        errorText = portError,
        focusRequester = portFocus,
        onNext = { usernameFocus.requestFocus() },
      )
      TvTextField(
        value = usernameInput,
        onValueChange = { usernameInput = it },
        label = stringResource(R.string.setup_username),
        placeholder = "kodi",
        focusRequester = usernameFocus,
        onNext = { passwordFocus.requestFocus() },
      )
      TvTextField(
        value = passwordInput,
        onValueChange = { passwordInput = it },
        label = stringResource(R.string.setup_password),
        placeholder = "",
        isPassword = true,
        focusRequester = passwordFocus,
        onNext = { watchdogFocus.requestFocus() },
      )
      SettingSwitchRow(
        title = stringResource(R.string.setup_watchdog_title),
        description = stringResource(R.string.setup_watchdog_detail),
        checked = watchdogEnabled,
        onCheckedChange = { watchdogEnabled = it },
        focusRequester = watchdogFocus,
      )
      // Hidden without the capability; even a true value would be masked by forceRestart when
      // sent.
      if (forceRestartAvailable) {
        SettingSwitchRow(
          title = stringResource(R.string.setup_force_restart_title),
          description = stringResource(R.string.setup_force_restart_detail),
          checked = forceRestartEnabled,
          onCheckedChange = { forceRestartEnabled = it },
        )
      }
      SettingSwitchRow(
        title = stringResource(R.string.setup_renderer_watch_title),
        description = if (capabilities.startOnBootAllowed) {
          stringResource(R.string.setup_renderer_watch_detail)
        } else {
          stringResource(R.string.setup_not_available)
        },
        checked = startOnBootEnabled,
        onCheckedChange = { startOnBootEnabled = it },
      )
      Text(
        text = stringResource(R.string.lbl_kodi_reset_delays),
        modifier = Modifier.padding(top = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium,
      )
      // Left and Right move the cooldown by 10 seconds, clamped to 10..600; 595 plus 10 becomes
      // 600.
      SliderWithLabel(
        label = stringResource(R.string.setup_reset_cooldown),
        value = resetSeconds,
        range = 10..600,
        steps = 10,
        onValueChange = { resetSeconds = it },
      )
      // Moves by one second within 0..30, and Down from here sends focus to Test.
      SliderWithLabel(
        label = stringResource(R.string.setup_quit_delay),
        value = delaySeconds,
        range = 0..30,
        steps = 1,
        onValueChange = { delaySeconds = it },
        onMoveDown = { testFocus.requestFocus() },
      )
      Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        ActionButton(
          text = stringResource(R.string.setup_test_connection),
          onClick = onClick@{
            // The button is enabled only when the port is valid, so parsedPort is then non-null;
            // the early return handles a click arriving with no number.
            val port = parsedPort ?: return@onClick
            // Built from the current inputs, not the stored target, so unsaved edits are what get
            // tested.
            viewModel.testConnection(
              TargetFormValues(
                displayName = nameInput,
                packageName = packageInput,
                host = hostInput,
                port = port,
                username = usernameInput,
                password = passwordInput,
                watchdogEnabled = watchdogEnabled,
                autoRecoveryEnabled = forceRestart,
                rendererWatchEnabled = startOnBootEnabled,
                resetCooldownSec = resetSeconds,
                postQuitDelaySec = delaySeconds,
              ),
            )
          },
          modifier = Modifier.focusRequester(testFocus),
          enabled = canTest,
        )
        ActionButton(
          text = stringResource(R.string.setup_save),
          onClick = onClick@{
            val port = parsedPort ?: return@onClick
            // Same values as the test; onSaved runs right after this call returns.
            viewModel.save(
              TargetFormValues(
                displayName = nameInput,
                packageName = packageInput,
                host = hostInput,
                port = port,
                username = usernameInput,
                password = passwordInput,
                watchdogEnabled = watchdogEnabled,
                autoRecoveryEnabled = forceRestart,
                rendererWatchEnabled = startOnBootEnabled,
                resetCooldownSec = resetSeconds,
                postQuitDelaySec = delaySeconds,
              ),
            )
            onSaved()
          },
          enabled = canSave,
        )
        val cancelFocusModifier = Modifier.focusRequester(cancelFocus)
        // Pressing down on Cancel wraps focus back to the first version option.
        val cancelNavigation = if (installedKodiPackages.isNotEmpty()) {
          Modifier
            .focusProperties { down = versionFocus }
            .onKeyEvent { event ->
              if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                versionFocus.requestFocus()
                true
              } else {
                false
              }
            }
        } else {
          Modifier
        }
        ActionButton(
          text = stringResource(R.string.setup_cancel),
          onClick = onCancel,
          modifier = cancelFocusModifier.then(cancelNavigation),
        )
        // Only while editing a stored target: deletes it and leaves the screen like a save.
        if (targetId != null && state.original?.id == targetId) {
          ActionButton(
            text = stringResource(R.string.setup_remove),
            onClick = {
              viewModel.remove(targetId)
              onSaved()
            },
          )
        }
      }
      // Copied to a local so the null check smart-casts for ShowStatusMessage.
      val status = state.status
      if (status != null) {
        ShowStatusMessage(status)
      }
    }
    // Overlaid at the top end of the Box, outside the scrolling Column, with the same vertical
    // padding as the content.
    VerticalScrollIndicator(
      scrollState = scrollState,
      modifier = Modifier
        .align(Alignment.TopEnd)
        .padding(top = 36.dp, end = 8.dp, bottom = 36.dp),
    )
  }
}

/**
 * Shows each option as a RadioOption and marks the one equal to selected. With no options it shows
 * a bordered notice instead, and focusRequester is never attached. Only the first option gets
 * focusRequester and an Up handler that calls onMoveUp and consumes the key. Other options use
 * default focus movement.
 */
@Composable
fun ShowVersionOptions(
  title: String,
  selected: String,
  options: List<String>,
  onSelect: (String) -> Unit,
  modifier: Modifier = Modifier,
  focusRequester: FocusRequester?,
  onMoveUp: () -> Unit,
) {
  Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(6.dp),
  ) {
    Text(
      text = title,
      color = MaterialTheme.colorScheme.onSurface,
      style = MaterialTheme.typography.titleMedium,
    )
    if (options.isEmpty()) {
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(12.dp))
          .padding(horizontal = 14.dp, vertical = 12.dp),
      ) {
        Text(
          text = stringResource(R.string.setup_no_kodi_installed),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          style = MaterialTheme.typography.bodyLarge,
        )
      }
    } else {
      Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEachIndexed { index, option ->
          val itemModifier = if (index == 0 && focusRequester != null) {
            Modifier
              .focusRequester(focusRequester)
              .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                  onMoveUp()
                  true
                } else {
                  false
                }
              }
          } else {
            Modifier
          }
          RadioOption(
            label = option,
            selected = option == selected,
            onClick = { onSelect(option) },
            modifier = itemModifier,
          )
        }
      }
    }
  }
}

/**
 * Draws a focusable bar in place of a slider. Left and Right step value by steps within range and
 * report it through onValueChange, and Down calls onMoveDown when one is given. The caller holds
 * value, so the bar moves only after the caller stores the new number.
 */
@Composable
fun SliderWithLabel(
  label: String,
  value: Int,
  range: IntRange,
  steps: Int,
  onValueChange: (Int) -> Unit,
  onMoveDown: (() -> Unit)? = null,
) {
  val interactionSource = remember { MutableInteractionSource() }
  val focused by interactionSource.collectIsFocusedAsState()
  // Fraction of the range covered, clamped to 0..1. For example, 60 in 10..600 gives 50/590, about
  // 0.085, so the fill covers about 8.5% of the width.
  val normalized = ((value - range.first).toFloat() / (range.last - range.first).toFloat())
    .coerceIn(0f, 1f)
  Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.spacedBy(4.dp),
  ) {
    Text(
      text = "$label: $value",
      color = MaterialTheme.colorScheme.onSurface,
      style = MaterialTheme.typography.titleMedium,
    )
    val borderColor = if (focused) {
      MaterialTheme.colorScheme.primary
    } else {
      MaterialTheme.colorScheme.outline
    }
    // onKeyEvent sits before focusable in the chain, so it sees keys while this box holds focus,
    // and returning true consumes them before default focus movement.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .onKeyEvent { event ->
          if (event.type != KeyEventType.KeyDown) {
            return@onKeyEvent false
          }
          when (event.key) {
            Key.DirectionLeft -> {
              // Clamping keeps a step inside the bounds: with steps 10 and value 15 in 10..600,
              // Left gives 10, not 5.
              onValueChange((value - steps).coerceAtLeast(range.first))
              true
            }
            Key.DirectionRight -> {
              onValueChange((value + steps).coerceAtMost(range.last))
              true
            }
            // Without onMoveDown the key is not consumed, so default focus search moves down.
            Key.DirectionDown -> if (onMoveDown != null) {
              onMoveDown()
              true
            } else {
              false
            }
            else -> false
          }
        }
        .focusable(interactionSource = interactionSource)
        .border(if (focused) 2.dp else 1.dp, borderColor, RoundedCornerShape(999.dp))
        .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(999.dp))
          .padding(1.dp),
      ) {
        // Fill width is normalized times the track width; at 0 only the track shows.
        Box(
          modifier = Modifier
            .fillMaxWidth(normalized)
            .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(999.dp))
            .padding(vertical = 5.dp),
        )
      }
    }
    Text(
      text = stringResource(R.string.setup_slider_hint),
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.bodyMedium,
    )
  }
}

/**
 * Card with a title, a Switch and a description. The interaction source is shared with the Switch,
 * so the whole card's border and tint react when the Switch gains focus. focusRequester, when
 * given, is attached to the Switch, which is where the password field's onNext lands.
 */
@Composable
fun SettingSwitchRow(
  title: String,
  description: String,
  checked: Boolean,
  onCheckedChange: (Boolean) -> Unit,
  modifier: Modifier = Modifier,
  focusRequester: FocusRequester? = null,
) {
  val interactionSource = remember { MutableInteractionSource() }
  val focused by interactionSource.collectIsFocusedAsState()
  val borderColor = if (focused) {
    MaterialTheme.colorScheme.primary
  } else {
    MaterialTheme.colorScheme.outline
  }
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .border(if (focused) 2.dp else 1.dp, borderColor, RoundedCornerShape(12.dp))
      .background(
        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = if (focused) 0.2f else 0.1f),
        RoundedCornerShape(12.dp),
      )
      .padding(horizontal = 14.dp, vertical = 12.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
  ) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(
        text = title,
        modifier = Modifier.weight(1f),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleMedium,
      )
      Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier,
        interactionSource = interactionSource,
      )
    }
    Text(
      text = description,
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.bodySmall,
    )
  }
}

/**
 * One selectable row with a filled or hollow dot and a single-line label that is cut with an
 * ellipsis when too long. The caller's modifier comes first in the chain, so a focus requester and
 * key handler from ShowVersionOptions apply to the whole row. indication is null, so the border
 * and tint are the only press and focus feedback.
 */
@Composable
fun RadioOption(
  label: String,
  selected: Boolean,
  onClick: () -> Unit,
  modifier: Modifier,
) {
  val interactionSource = remember { MutableInteractionSource() }
  val focused by interactionSource.collectIsFocusedAsState()
  // Focused and selected both use primary, so focus is told apart only by the 2dp border width.
  val borderColor = if (focused) {
    MaterialTheme.colorScheme.primary
  } else if (selected) {
    MaterialTheme.colorScheme.primary
  } else {
    MaterialTheme.colorScheme.outline
  }
  val background = if (selected) {
    MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)
  } else {
    Color.Transparent
  }
  Row(
    modifier = modifier
      .fillMaxWidth()
      .border(if (focused) 2.dp else 1.dp, borderColor, RoundedCornerShape(12.dp))
      .background(background, RoundedCornerShape(12.dp))
      .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
      .padding(horizontal = 14.dp, vertical = 12.dp),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      text = if (selected) "●" else "○",
      color = MaterialTheme.colorScheme.primary,
      style = MaterialTheme.typography.titleMedium,
    )
    Text(
      text = label,
      modifier = Modifier.weight(1f),
      color = MaterialTheme.colorScheme.onSurface,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = MaterialTheme.typography.bodyLarge,
    )
  }
}

/**
 * Maps the status to text and colour. ConnectionOk uses a fixed string with successColor, while
 * Message uses its own text with errorColor when isError and infoColor otherwise. The when is used
 * as an expression without else, so it must cover every StatusMessageState case. The background is
 * the same colour at 22% alpha.
 */
@Composable
fun ShowStatusMessage(state: StatusMessageState) {
  val appearance = when (state) {
    StatusMessageState.ConnectionOk -> StatusAppearance(
      stringResource(R.string.setup_connection_ok),
      MaterialTheme.colorScheme.successColor,
    )
    is StatusMessageState.Message -> StatusAppearance(
      state.text,
      if (state.isError) MaterialTheme.colorScheme.errorColor else MaterialTheme.colorScheme.infoColor,
    )
  }
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .background(appearance.color.copy(alpha = 0.22f), RoundedCornerShape(999.dp))
      .padding(horizontal = 14.dp, vertical = 10.dp),
  ) {
    Text(
      text = appearance.message,
      color = appearance.color,
      style = MaterialTheme.typography.labelLarge,
    )
  }
}

/**
 * Draws a track and a thumb beside a scrolling container, both read from the same ScrollState. The
 * thumb height is the viewport's share of all content, at least minThumbHeight. The offset moves
 * the thumb through the remaining track in proportion to value over maxValue.
 */
@Composable
@JvmName("VerticalScrollIndicator")
fun VerticalScrollIndicator(
  scrollState: ScrollState,
  modifier: Modifier,
  width: Dp = 4.dp,
  minThumbHeight: Dp = 32.dp,
  trackColor: Color = MaterialTheme.colorScheme.outline.copy(alpha = 0.25f),
  thumbColor: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f),
) {
  // Nothing to indicate when the content fits.
  if (scrollState.maxValue == 0) {
    return
  }
  BoxWithConstraints(modifier = modifier.width(width)) {
    // The track spans the full height the parent's constraints allow.
    val trackHeight = maxHeight
    val viewport = scrollState.viewportSize.toFloat()
    val total = viewport + scrollState.maxValue
    // A viewport of 800px with maxValue 1200 gives a total of 2000, so on a 600dp track the thumb
    // is 240dp tall.
    val thumbHeight = maxOf(minThumbHeight, trackHeight * (viewport / total))
    // With those numbers, value 600 of 1200 puts the thumb halfway through the free 360dp, 180dp
    // from the top.
    val thumbOffset = (trackHeight - thumbHeight) * (scrollState.value.toFloat() / scrollState.maxValue)
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(trackColor, RoundedCornerShape(width)),
    )
    Box(
      modifier = Modifier
        .offset(y = thumbOffset)
        .width(width)
        .height(thumbHeight)
        .background(thumbColor, RoundedCornerShape(width)),
    )
  }
}

fun describeKodiTarget(host: String, packageName: String): String {
  val label = when (packageName) {
    "net.kodinerds.maven.kodi19" -> "Kodi 19"
    "net.kodinerds.maven.kodi20" -> "Kodi 20"
    "net.kodinerds.maven.kodi21" -> "Kodi 21"
    "net.kodinerds.maven.kodi22" -> "Kodi 22"
    else -> "Kodi"
  }
  // Trimming first means a host made only of spaces counts as empty and yields just the label.
  val trimmed = host.trim()
  return if (trimmed.isEmpty() || trimmed == "127.0.0.1" || trimmed.equals("localhost", ignoreCase = true)) {
    label
  } else {
    "$label @ $trimmed"
  }
}
