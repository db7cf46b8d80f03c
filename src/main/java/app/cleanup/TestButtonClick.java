package app.cleanup;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Job;

/**
 * Tests a connection with the current form values; unlike the save action, it checks no field for
 * blankness or port range.
 */
public final class TestButtonClick implements Function0 {
    public final Integer $it;
    public final EditTargetViewModel $viewModel;
    public final boolean $wakeWhenConnectedEnabled;
    public final MutableState $displayName$delegate;
    public final MutableState $packageName$delegate;
    public final MutableState $host$delegate;
    public final MutableState $username$delegate;
    public final MutableState $password$delegate;
    public final MutableState $watchdogEnabled$delegate;
    public final MutableState $rendererWatchEnabled$delegate;
    public final MutableIntState $resetCooldownSec;
    public final MutableIntState $postQuitDelaySec;

    public TestButtonClick(Integer num, EditTargetViewModel editTargetViewModel, boolean z, MutableState displayName, MutableState packageName, MutableState host, MutableState username, MutableState password, MutableState watchdogEnabled, MutableState rendererWatchEnabled, MutableIntState resetCooldownSec, MutableIntState postQuitDelaySec) {
        this.$it = num;
        this.$viewModel = editTargetViewModel;
        this.$wakeWhenConnectedEnabled = z;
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
        // A null port launches nothing, and the call still returns Unit.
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
            // Field values are read once here, so edits made after the tap do not reach this
            // request.
            TargetFormValues request = new TargetFormValues(str, str2, str3, intValue, str4, str5, booleanValue, g, g2, this.$wakeWhenConnectedEnabled, booleanValue2);
            EditTargetViewModel editTargetViewModel = this.$viewModel;
            Job job = editTargetViewModel.testJob;
            // Any earlier job held in testJob is cancelled, so repeated taps restart the
            // test instead of running tests in parallel.
            if (job != null) {
                job.cancel(null);
            }
            // The new job is stored so the next invocation can cancel it.
            editTargetViewModel.testConnection(request);
        }
        return Unit.INSTANCE;
    }
}
