package d;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class g_2 {
    public static final DynamicProvidableCompositionLocal a;

    static {
        // Built once when the class loads, from key b_2.g and factory Y_2.i.
        b_2 key = b_2.g;
        SnapshotMutationPolicy factory = SnapshotStateKt.structuralEqualityPolicy();
        a = new DynamicProvidableCompositionLocal(factory, key);
    }
}
