package app.activity;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class ResultRegistryOwnerLocal {
    public static final DynamicProvidableCompositionLocal local;

    static {
        // Built once when the class loads, from the default factory and the equality policy.
        NullLocalDefault defaultFactory = NullLocalDefault.resultRegistryOwner;
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        local = new DynamicProvidableCompositionLocal(policy, defaultFactory);
    }
}
