/*
 * Packs five sets of target ids into one WatchdogRuntimeIds: resets in progress, standing down,
 * struggling, needing manual action and suspected renderer stalls. Each invoke makes a fresh
 * instance holding its arguments and runs invokeSuspend at once, so calls share no field state.
 */
package app.kodi.health;

import java.io.Serializable;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;

public final class WatchdogRuntimeIdsCombiner extends SuspendLambda implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    public Set resetInProgressIds;
    public Set standDownIds;
    public Set strugglingIds;
    public Set manualActionNeededIds;
    public Set rendererStallIds;

    public WatchdogRuntimeIdsCombiner(Continuation continuation) {
        super(6, continuation);
    }

    @Override
    public final Object invoke(Object resetIds, Object standDown, Object struggling, Object manualActionNeeded, Object rendererStall, Object continuation) {
        WatchdogRuntimeIdsCombiner lambda = new WatchdogRuntimeIdsCombiner((Continuation) continuation);
        lambda.resetInProgressIds = (Set) resetIds;
        lambda.standDownIds = (Set) standDown;
        lambda.strugglingIds = (Set) struggling;
        lambda.manualActionNeededIds = (Set) manualActionNeeded;
        lambda.rendererStallIds = (Set) rendererStall;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // All five are plain Sets, so a swapped argument would still compile; HomeUiStateBuilder
        // reads the resulting fields by these names to pick statuses.
        return new WatchdogRuntimeIds(this.resetInProgressIds, this.standDownIds, this.strugglingIds, this.manualActionNeededIds, this.rendererStallIds);
    }
}
