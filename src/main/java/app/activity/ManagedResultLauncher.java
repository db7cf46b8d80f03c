package app.activity;

import androidx.activity.compose.ActivityResultLauncherHolder;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

public final class ManagedResultLauncher extends ActivityResultLauncher {
    public final ActivityResultLauncherHolder holder;

    /**
     * Stores the holder as given, with no null check.
     */
    public ManagedResultLauncher(ActivityResultLauncherHolder holder) {
        this.holder = holder;
    }

    /** Launches through the held launcher. */
    @Override
    public void launch(Object input, ActivityOptionsCompat options) {
        holder.launch(input, options);
    }

    /** Registration belongs to the composition that created the launcher. */
    @Override
    public void unregister() {
        throw new UnsupportedOperationException(
            "Registration is automatically handled by rememberLauncherForActivityResult");
    }

    /** The contract the held launcher was registered with. */
    @Override
    public ActivityResultContract getContract() {
        return holder.getLauncher().getContract();
    }
}
