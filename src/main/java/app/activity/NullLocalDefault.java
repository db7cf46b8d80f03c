package app.activity;

import kotlin.jvm.functions.Function0;

/**
 * The {@code { null }} default factories of ResultRegistryOwnerLocal's and BackDispatcherOwnerLocal's composition locals: with nothing
 * provided, the local reads null. There is no library API under this name (activity-compose keeps
 * these lambdas private).
 */
public final class NullLocalDefault implements Function0<Object> {
    /** Default of ResultRegistryOwnerLocal.a. */
    public static final NullLocalDefault g = new NullLocalDefault();
    /** Default of BackDispatcherOwnerLocal.a. */
    public static final NullLocalDefault h = new NullLocalDefault();

    private NullLocalDefault() {
    }

    @Override
    public Object invoke() {
        return null;
    }
}
