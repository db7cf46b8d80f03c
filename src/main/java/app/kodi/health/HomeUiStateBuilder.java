/*
 * Combines the target list, watchdog runtime id sets, the global watchdog switch, per-target
 * reachability and reset display data into one HomeUiState. Each invoke call makes a fresh
 * instance holding its five arguments and runs invokeSuspend at once, without suspending. The body
 * maps every target, in list order, to a TargetUiState carrying a status, its active reset
 * progress and its last action, all looked up by target id.
 */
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
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;

public final class HomeUiStateBuilder extends SuspendLambda implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    public List targets;
    public WatchdogRuntimeIds runtimeIds;
    public boolean globalEnabled;
    public Map reachabilityById;
    public ResetDisplay display;
    public final HomeViewModel viewModel;

    public HomeUiStateBuilder(HomeViewModel viewModel, Continuation continuation) {
        super(6, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object targetsArg, Object runtimeIdsArg, Object globalEnabledArg, Object reachabilityArg, Object displayArg, Object continuation) {
        HomeUiStateBuilder lambda = new HomeUiStateBuilder(this.viewModel, (Continuation) continuation);
        lambda.targets = (List) targetsArg;
        lambda.runtimeIds = (WatchdogRuntimeIds) runtimeIdsArg;
        lambda.globalEnabled = (Boolean) globalEnabledArg;
        lambda.reachabilityById = (Map) reachabilityArg;
        lambda.display = (ResetDisplay) displayArg;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        List<KodiTarget> targetList = this.targets;
        WatchdogRuntimeIds ids = this.runtimeIds;
        boolean isGloballyEnabled = this.globalEnabled;
        Map reachabilityMap = this.reachabilityById;
        ResetDisplay resetDisplay = this.display;
        // Presized to the number of targets, since exactly one row is added per target.
        ArrayList rows = new ArrayList(CollectionsKt.collectionSizeOrDefault(targetList, 10));
        for (KodiTarget target : targetList) {
            // A non-null entry alone marks the target as resetting, even when its id is not in
            // resetInProgressIds.
            ResetProgress resetProgress = (ResetProgress) resetDisplay.activeProgress.get(target.id);
            boolean resetting = ids.resetInProgressIds.contains(target.id) || resetProgress != null;
            boolean standingDown = ids.standDownIds.contains(target.id);
            boolean struggling = ids.strugglingIds.contains(target.id);
            boolean manualActionNeeded = ids.manualActionNeededIds.contains(target.id);
            boolean rendererStall = ids.rendererStallIds.contains(target.id);
            // Null when no reachability is recorded for this id, which yields RecoveryPaused,
            // RecoveryStruggling or Checking. For example, an enabled target with no reachability
            // and its id only in strugglingIds shows RecoveryStruggling; in both standDownIds and
            // strugglingIds it shows RecoveryPaused.
            ReachabilityState reachability = (ReachabilityState) reachabilityMap.get(target.id);
            // Status priority, highest first: Resetting, WatchdogOff (global switch off or target
            // disabled), ManualActionNeeded, RendererStallSuspected, then reachability. A target
            // that is both disabled and stalled shows WatchdogOff.
            // The reachability cases follow the declaration order of ReachabilityState.
            rows.add(new TargetUiState(target, !resetting ? (!isGloballyEnabled || !target.watchdogEnabled) ? TargetStatus.WatchdogOff : manualActionNeeded ? TargetStatus.ManualActionNeeded : rendererStall ? TargetStatus.RendererStallSuspected : reachability == null ? standingDown ? TargetStatus.RecoveryPaused : struggling ? TargetStatus.RecoveryStruggling : TargetStatus.Checking : switch (reachability.ordinal()) {
                // The first two reachability cases map straight to Healthy and AuthFailed,
                // ignoring the stand-down and struggling sets.
                case 0:
                    yield TargetStatus.Healthy;
                case 1:
                    yield TargetStatus.AuthFailed;
                // As with missing reachability, standing down wins over struggling; with neither
                // set holding the id, the status is WebServerUnreachable.
                case 2:
                    yield standingDown ? TargetStatus.RecoveryPaused : struggling ? TargetStatus.RecoveryStruggling : TargetStatus.WebServerUnreachable;
                default:
                    throw new NoWhenBranchMatchedException();
            } : TargetStatus.Resetting, resetProgress, (LastAction) resetDisplay.lastActions.get(target.id)));
        }
        return new HomeUiState(isGloballyEnabled, rows, false);
    }
}
