package app.kodi.health;

import com.obteren.kodikeeper.data.KodiTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;

/**
 * Derives one TargetUiState per target from five inputs: the target list, the runtime id sets, the
 * global watchdog switch, reachability per id, and reset display data.
 */
public final class TargetStatusBuilder extends SuspendLambda implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    public List L$0;
    public WatchdogRuntimeIds L$1;
    public boolean Z$0;
    public Map L$2;
    public ResetDisplay L$3;
    public final HomeViewModel this$0;

    public TargetStatusBuilder(HomeViewModel homeViewModel, Continuation continuation) {
        super(6, continuation);
        this.this$0 = homeViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object serializable) {
        TargetStatusBuilder targetStatusBuilder = new TargetStatusBuilder(this.this$0, (Continuation) serializable);
        targetStatusBuilder.L$0 = (List) obj;
        targetStatusBuilder.L$1 = (WatchdogRuntimeIds) obj2;
        targetStatusBuilder.Z$0 = (Boolean) obj3;
        targetStatusBuilder.L$2 = (Map) obj4;
        targetStatusBuilder.L$3 = (ResetDisplay) obj5;
        return targetStatusBuilder.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = this.L$0;
        WatchdogRuntimeIds watchdogRuntimeIds = this.L$1;
        boolean z = this.Z$0;
        Map map = this.L$2;
        ResetDisplay resetDisplay = this.L$3;
        List<KodiTarget> list2 = list;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
        for (KodiTarget kodiTarget : list2) {
            // Null when this target has no active reset.
            ResetProgress resetProgress = (ResetProgress) resetDisplay.activeProgress.get(kodiTarget.id);
            // A target counts as resetting if either source says so: the runtime set, or an active
            // progress entry.
            boolean z2 = watchdogRuntimeIds.resetInProgressIds.contains(kodiTarget.id) || resetProgress != null;
            boolean zContains = watchdogRuntimeIds.standDownIds.contains(kodiTarget.id);
            boolean zContains2 = watchdogRuntimeIds.strugglingIds.contains(kodiTarget.id);
            boolean zContains3 = watchdogRuntimeIds.manualActionNeededIds.contains(kodiTarget.id);
            boolean zContains4 = watchdogRuntimeIds.rendererStallIds.contains(kodiTarget.id);
            // Null when no check result exists yet. That case leads to Checking unless a paused or
            // struggling state applies.
            ReachabilityState reachability = (ReachabilityState) map.get(kodiTarget.id);
            // Status priority, highest first: Resetting, WatchdogOff (global switch off or target
            // disabled), ManualActionNeeded, RendererStallSuspected, then reachability. A target
            // that is both disabled and stalled shows WatchdogOff.
            this.this$0.getClass();
            // The reachability cases follow the declaration order of ReachabilityState.
            arrayList.add(new TargetUiState(kodiTarget, !z2 ? (!z || !kodiTarget.watchdogEnabled) ? TargetStatus.WatchdogOff : zContains3 ? TargetStatus.ManualActionNeeded : zContains4 ? TargetStatus.RendererStallSuspected : reachability == null ? zContains ? TargetStatus.RecoveryPaused : zContains2 ? TargetStatus.RecoveryStruggling : TargetStatus.Checking : switch (reachability.ordinal()) {
                case 0:
                    yield TargetStatus.Healthy;
                case 1:
                    yield TargetStatus.AuthFailed;
                case 2:
                    // Paused and struggling override only the unreachable and unknown cases.
                    // Healthy and AuthFailed ignore them.
                    yield zContains ? TargetStatus.RecoveryPaused : zContains2 ? TargetStatus.RecoveryStruggling : TargetStatus.WebServerUnreachable;
                default:
                    throw new NoWhenBranchMatchedException();
            } : TargetStatus.Resetting, resetProgress, (LastAction) resetDisplay.lastActions.get(kodiTarget.id)));
        }
        // The global switch is reported as given, even when the list is empty.
        return new HomeUiState(z, arrayList, false);
    }
}
