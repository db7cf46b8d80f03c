package app.activity;

import kotlin.jvm.functions.Function0;

/**
 * The {@code { null }} default factories of ResultRegistryOwnerLocal's and
 * BackDispatcherOwnerLocal's composition locals: with nothing provided, the local reads null.
 */
public final class NullLocalDefault implements Function0<Object> {
    /** Default of ResultRegistryOwnerLocal.local. */
    public static final NullLocalDefault resultRegistryOwner = new NullLocalDefault();
    /** Default of BackDispatcherOwnerLocal.local. */
    public static final NullLocalDefault backDispatcherOwner = new NullLocalDefault();

    private NullLocalDefault() {
    }

    @Override
    public Object invoke() {
        return null;
    }
}
