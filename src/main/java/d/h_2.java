package d;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class h_2 {
    public static final DynamicProvidableCompositionLocal a;

    static {
        // Differs from g_2 only in its key, b_2.h; the factory is the same Y_2.i.
        b_2 key = b_2.h;
        SnapshotMutationPolicy factory = SnapshotStateKt.structuralEqualityPolicy();
        a = new DynamicProvidableCompositionLocal(factory, key);
    }
}
