package app.activity;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class ResultRegistryOwnerLocal {
    public static final DynamicProvidableCompositionLocal a;

    static {
        // Built once when the class loads, from key NullLocalDefault.g and factory Y_2.i.
        NullLocalDefault key = NullLocalDefault.g;
        SnapshotMutationPolicy factory = SnapshotStateKt.structuralEqualityPolicy();
        a = new DynamicProvidableCompositionLocal(factory, key);
    }
}
