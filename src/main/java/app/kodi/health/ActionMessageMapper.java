package app.kodi.health;

import com.obteren.kodikeeper.data.LastActionRecord;

import com.obteren.kodikeeper.data.LastActionKind;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Turns each target's last-action record into display text and a failure flag. The first map
 * passes through untouched into ResetDisplay.
 */
public final class ActionMessageMapper extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Map L$0;
    public Map L$1;
    public final HomeViewModel this$0;

    public ActionMessageMapper(HomeViewModel homeViewModel, Continuation continuation) {
        super(3, continuation);
        this.this$0 = homeViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ActionMessageMapper actionMessageMapper = new ActionMessageMapper(this.this$0, (Continuation) obj3);
        actionMessageMapper.L$0 = (Map) obj;
        actionMessageMapper.L$1 = (Map) obj2;
        return actionMessageMapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String message;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Map map = this.L$0;
        // A LinkedHashMap keeps the iteration order of the records map, so displayed entries
        // follow the source order.
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(this.L$1.size()));
        for (Map.Entry entry : (Set<Map.Entry>) this.L$1.entrySet()) {
            Object key = entry.getKey();
            LastActionRecord lastActionRecord = (LastActionRecord) entry.getValue();
            HomeViewModel homeViewModel = this.this$0;
            homeViewModel.getClass();
            // Each kind has its own template, and each template must hold exactly one format
            // specifier for the single argument. An extra specifier throws
            // MissingFormatArgumentException. A kind added without a case here throws
            // NoWhenBranchMatchedException.
            switch (lastActionRecord.kind.ordinal()) {
                case 0:
                    message = String.format((String) this.this$0.getString.invoke(Integer.valueOf(2131296336)), Arrays.copyOf(new Object[]{this.this$0.formatTime.invoke(Long.valueOf(lastActionRecord.epochMs))}, 1));
                    break;
                case 1:
                    message = String.format((String) this.this$0.getString.invoke(Integer.valueOf(2131296335)), Arrays.copyOf(new Object[]{this.this$0.formatTime.invoke(Long.valueOf(lastActionRecord.epochMs))}, 1));
                    break;
                case 2:
                    message = String.format((String) this.this$0.getString.invoke(Integer.valueOf(2131296337)), Arrays.copyOf(new Object[]{this.this$0.formatTime.invoke(Long.valueOf(lastActionRecord.epochMs))}, 1));
                    break;
                case 3:
                    message = String.format((String) this.this$0.getString.invoke(Integer.valueOf(2131296334)), Arrays.copyOf(new Object[]{this.this$0.formatTime.invoke(Long.valueOf(lastActionRecord.epochMs))}, 1));
                    break;
                case 4:
                    // This kind formats the failure reason instead of a timestamp. A null reason
                    // becomes an empty string, so the template still gets its one argument.
                    message = String.format((String) this.this$0.getString.invoke(Integer.valueOf(2131296338)), Arrays.copyOf(new Object[]{lastActionRecord.failureReason != null ? lastActionRecord.failureReason : ""}, 1));
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // The flag is true only for FAILED, whatever text was built above.
            linkedHashMap.put(key, new LastAction(message, lastActionRecord.kind == LastActionKind.FAILED));
        }
        return new ResetDisplay(map, linkedHashMap);
    }
}
