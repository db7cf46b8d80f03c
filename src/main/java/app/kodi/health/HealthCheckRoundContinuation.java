package app.kodi.health;

import com.obteren.kodikeeper.data.KodiTarget;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.CoroutineScope;

/**
 * Holds HealthCheckRound.run's locals across suspensions; setting the sign bit of label in
 * invokeSuspend marks the call as a resume of this frame.
 */
public final class HealthCheckRoundContinuation extends ContinuationImpl {
    public CoroutineScope scope;
    public KodiHealthMonitor monitor;
    public Iterator remainingTargets;
    public KodiTarget target;
    public Object result;
    public int label;

    public HealthCheckRoundContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return HealthCheckRound.run(null, null, null, this);
    }
}
