package app.cleanup;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.flow.StateFlow;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Save action: it launches SaveTargetAction and calls onSave only when name, package and host are
 * not blank and the port is valid; otherwise it does nothing.
 */
public final class SaveButtonClick implements Function0 {
    public final Integer $it;
    public final EditTargetViewModel $viewModel;
    public final boolean $wakeWhenConnectedEnabled;
    public final Function0 $onSave;
    public final MutableState $displayName$delegate;
    public final MutableState $packageName$delegate;
    public final MutableState $host$delegate;
    public final MutableState $username$delegate;
    public final MutableState $password$delegate;
    public final MutableState $watchdogEnabled$delegate;
    public final MutableState $rendererWatchEnabled$delegate;
    public final MutableIntState $resetCooldownSec;
    public final MutableIntState $postQuitDelaySec;

    public SaveButtonClick(Integer num, EditTargetViewModel editTargetViewModel, boolean z, Function0 onSave, MutableState displayName, MutableState packageName, MutableState host, MutableState username, MutableState password, MutableState watchdogEnabled, MutableState rendererWatchEnabled, MutableIntState resetCooldownSec, MutableIntState postQuitDelaySec) {
        this.$it = num;
        this.$viewModel = editTargetViewModel;
        this.$wakeWhenConnectedEnabled = z;
        this.$onSave = onSave;
        this.$displayName$delegate = displayName;
        this.$packageName$delegate = packageName;
        this.$host$delegate = host;
        this.$username$delegate = username;
        this.$password$delegate = password;
        this.$watchdogEnabled$delegate = watchdogEnabled;
        this.$rendererWatchEnabled$delegate = rendererWatchEnabled;
        this.$resetCooldownSec = resetCooldownSec;
        this.$postQuitDelaySec = postQuitDelaySec;
    }

    @Override
    public final Object invoke() {
        Integer num = this.$it;
        if (num != null) {
            int intValue = num.intValue();
            String str = (String) this.$displayName$delegate.getValue();
            String str2 = (String) this.$packageName$delegate.getValue();
            String str3 = (String) this.$host$delegate.getValue();
            String str4 = (String) this.$username$delegate.getValue();
            String str5 = (String) this.$password$delegate.getValue();
            boolean booleanValue = ((Boolean) this.$watchdogEnabled$delegate.getValue()).booleanValue();
            boolean booleanValue2 = ((Boolean) this.$rendererWatchEnabled$delegate.getValue()).booleanValue();
            int g = this.$resetCooldownSec.getIntValue();
            int g2 = this.$postQuitDelaySec.getIntValue();
            TargetFormValues request = new TargetFormValues(str, str2, str3, intValue, str4, str5, booleanValue, g, g2, this.$wakeWhenConnectedEnabled, booleanValue2);
            EditTargetViewModel editTargetViewModel = this.$viewModel;
            if (!StringsKt.isBlank(str) && !StringsKt.isBlank(str2) && !StringsKt.isBlank(str3)) {
                // The port must be in 1..65535; 0 or 65536 is rejected with no callback or error.
                if (1 <= intValue && intValue < 65536) {
                    // A null original means the form is creating a new target rather than editing
                    // one.
                    boolean z2 = ((EditTargetUiState) editTargetViewModel.uiState.getValue()).original == null;
                    // A new target is saved only while the target list is empty; an edit to an
                    // existing target always passes this check.
                    if (!z2 || ((TargetsUiState) ((StateFlow) editTargetViewModel.targets).getValue()).targets.isEmpty()) {
                        editTargetViewModel.save(request);
                        // onSave runs right after the launch, without waiting for the save to
                        // finish or succeed.
                        this.$onSave.invoke();
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
