package s0;

import kotlin.jvm.functions.Function2;

/**
 * The default merge policy of s_2 keys (SemanticsPropertyKey's private default): the parent's value
 * wins, and the child's value is used only when the parent has none.
 */
public final class o_2 implements Function2<Object, Object, Object> {
    public static final o_2 p = new o_2();

    private o_2() {
    }

    @Override
    public Object invoke(Object parentValue, Object childValue) {
        return parentValue == null ? childValue : parentValue;
    }
}
