package app.activity;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class BackDispatcherOwnerLocal {
    public static final DynamicProvidableCompositionLocal local;

    static {
        // Differs from ResultRegistryOwnerLocal only in its default factory; the policy is the same.
        NullLocalDefault defaultFactory = NullLocalDefault.backDispatcherOwner;
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        local = new DynamicProvidableCompositionLocal(policy, defaultFactory);
    }
}
