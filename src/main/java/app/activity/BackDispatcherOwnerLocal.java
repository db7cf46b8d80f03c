package app.activity;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class BackDispatcherOwnerLocal {
    public static final DynamicProvidableCompositionLocal a;

    static {
        // Differs from ResultRegistryOwnerLocal only in its key, NullLocalDefault.h; the factory is the same Y_2.i.
        NullLocalDefault key = NullLocalDefault.h;
        SnapshotMutationPolicy factory = SnapshotStateKt.structuralEqualityPolicy();
        a = new DynamicProvidableCompositionLocal(factory, key);
    }
}
