/*
 * Click handler for saving the target form: it reads the current value of each form state, checks
 * the input and, when every check passes, calls viewModel.save and then onSave. A failed check
 * ends the call silently with Unit, so onSave runs only after a save.
 */
package app.cleanup;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.flow.StateFlow;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SaveButtonClick implements Function0 {
    /**
     * Null makes invoke do nothing at all.
     */
    public final Integer parsedPort;
    public final EditTargetViewModel viewModel;
    public final boolean autoRecoveryEnabled;
    public final Function0 onSave;
    public final MutableState displayNameState;
    public final MutableState packageNameState;
    public final MutableState hostState;
    public final MutableState usernameState;
    public final MutableState passwordState;
    public final MutableState watchdogEnabledState;
    public final MutableState rendererWatchEnabledState;
    public final MutableIntState resetCooldownSecState;
    public final MutableIntState postQuitDelaySecState;

    public SaveButtonClick(Integer parsedPort, EditTargetViewModel viewModel, boolean autoRecoveryEnabled, Function0 onSave, MutableState displayNameState, MutableState packageNameState, MutableState hostState, MutableState usernameState, MutableState passwordState, MutableState watchdogEnabledState, MutableState rendererWatchEnabledState, MutableIntState resetCooldownSecState, MutableIntState postQuitDelaySecState) {
        this.parsedPort = parsedPort;
        this.viewModel = viewModel;
        this.autoRecoveryEnabled = autoRecoveryEnabled;
        this.onSave = onSave;
        this.displayNameState = displayNameState;
        this.packageNameState = packageNameState;
        this.hostState = hostState;
        this.usernameState = usernameState;
        this.passwordState = passwordState;
        this.watchdogEnabledState = watchdogEnabledState;
        this.rendererWatchEnabledState = rendererWatchEnabledState;
        this.resetCooldownSecState = resetCooldownSecState;
        this.postQuitDelaySecState = postQuitDelaySecState;
    }

    @Override
    public final Object invoke() {
        // The states are read at tap time, so the request reflects the form as it is now, not as
        // it was when this handler was built.
        if (parsedPort != null) {
            int port = parsedPort.intValue();
            String displayName = (String) this.displayNameState.getValue();
            String packageName = (String) this.packageNameState.getValue();
            String host = (String) this.hostState.getValue();
            String username = (String) this.usernameState.getValue();
            String password = (String) this.passwordState.getValue();
            boolean watchdogEnabled = ((Boolean) this.watchdogEnabledState.getValue()).booleanValue();
            boolean rendererWatchEnabled = ((Boolean) this.rendererWatchEnabledState.getValue()).booleanValue();
            int resetCooldownSec = this.resetCooldownSecState.getIntValue();
            int postQuitDelaySec = this.postQuitDelaySecState.getIntValue();
            // Arguments follow the TargetFormValues constructor order, where the two int delays
            // come before autoRecoveryEnabled and rendererWatchEnabled comes last.
            TargetFormValues request = new TargetFormValues(displayName, packageName, host, port, username, password, watchdogEnabled, resetCooldownSec, postQuitDelaySec, this.autoRecoveryEnabled, rendererWatchEnabled);
            // Display name, package name and host must each hold a non-whitespace character; a
            // host of "  " fails here.
            if (!StringsKt.isBlank(displayName) && !StringsKt.isBlank(packageName) && !StringsKt.isBlank(host)) {
                // Only ports 1 to 65535 pass; 0 and 65536 both stop the save.
                if (1 <= port && port < 65536) {
                    boolean isNew = viewModel.uiState.getValue().original == null;
                    // An existing target (non-null original) is always saved; a new one is saved
                    // only while the targets list is empty, so with one stored target a new entry
                    // is not saved and onSave is not called.
                    if (!isNew || viewModel.targets.getValue().targets.isEmpty()) {
                        viewModel.save(request);
                        this.onSave.invoke();
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
