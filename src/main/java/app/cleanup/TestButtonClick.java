/*
 * Click handler for testing a connection with the form values: it reads each form state at tap
 * time, builds a TargetFormValues request, cancels any test job held by the view model and calls
 * testConnection with the request. Nothing happens when parsedPort is null.
 */
package app.cleanup;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Job;

public final class TestButtonClick implements Function0 {
    /**
     * Null here skips the test entirely; any non-null value is used as the port.
     */
    public final Integer parsedPort;
    public final EditTargetViewModel viewModel;
    /**
     * Passed unchanged into every request rather than read from a state.
     */
    public final boolean autoRecoveryEnabled;
    public final MutableState displayNameState;
    public final MutableState packageNameState;
    public final MutableState hostState;
    public final MutableState usernameState;
    public final MutableState passwordState;
    public final MutableState watchdogEnabledState;
    public final MutableState rendererWatchEnabledState;
    public final MutableIntState resetCooldownSecState;
    public final MutableIntState postQuitDelaySecState;

    public TestButtonClick(Integer parsedPort, EditTargetViewModel viewModel, boolean autoRecoveryEnabled, MutableState displayNameState, MutableState packageNameState, MutableState hostState, MutableState usernameState, MutableState passwordState, MutableState watchdogEnabledState, MutableState rendererWatchEnabledState, MutableIntState resetCooldownSecState, MutableIntState postQuitDelaySecState) {
        this.parsedPort = parsedPort;
        this.viewModel = viewModel;
        this.autoRecoveryEnabled = autoRecoveryEnabled;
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
        // Unlike SaveButtonClick, no blank-field or port-range check is made, so a port of 0 or
        // 70000, or an empty host, is still sent to testConnection.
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
            // Argument order matches the TargetFormValues constructor: the two int delays, then
            // autoRecoveryEnabled, then rendererWatchEnabled; keep it in step with SaveButtonClick
            // so both build the same request from the same form.
            TargetFormValues request = new TargetFormValues(displayName, packageName, host, port, username, password, watchdogEnabled, resetCooldownSec, postQuitDelaySec, this.autoRecoveryEnabled, rendererWatchEnabled);
            Job job = viewModel.testJob;
            // Any earlier job held in testJob is cancelled, so repeated taps restart the
            // test instead of running tests in parallel.
            if (job != null) {
                job.cancel(null);
            }
            // testConnection is called only after cancellation of the old job has been requested.
            viewModel.testConnection(request);
        }
        return Unit.INSTANCE;
    }
}
