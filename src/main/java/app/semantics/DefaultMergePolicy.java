package app.semantics;

import kotlin.jvm.functions.Function2;

/**
 * The default merge policy of SemanticsKey (SemanticsPropertyKey's private default): the parent's
 * value wins, and the child's value is used only when the parent has none.
 */
public final class DefaultMergePolicy implements Function2<Object, Object, Object> {
    public static final DefaultMergePolicy INSTANCE = new DefaultMergePolicy();

    private DefaultMergePolicy() {
    }

    @Override
    public Object invoke(Object parentValue, Object childValue) {
        return parentValue == null ? childValue : parentValue;
    }
}
