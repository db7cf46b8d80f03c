/*
 * Turns a map of last-action records into display messages and pairs them with a progress map in a
 * ResetDisplay. Each invoke call builds a fresh instance, stores its two map arguments on that
 * instance and runs invokeSuspend at once, so no field state carries between calls. The body never
 * suspends; it formats one localized string per record using the view model's getString and
 * formatTime functions.
 */
package app.kodi.health;

import com.obteren.kodikeeper.data.LastActionRecord;

import com.obteren.kodikeeper.R;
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
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class ActionMessageMapper extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Map progress;
    public Map records;
    public final HomeViewModel viewModel;

    public ActionMessageMapper(HomeViewModel viewModel, Continuation continuation) {
        super(3, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object progressArg, Object recordsArg, Object continuation) {
        ActionMessageMapper lambda = new ActionMessageMapper(this.viewModel, (Continuation) continuation);
        lambda.progress = (Map) progressArg;
        lambda.records = (Map) recordsArg;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String message;
        ResultKt.throwOnFailure(result);
        Map progressMap = this.progress;
        // Sized from the record count so filling it needs no rehash; insertion order follows the
        // records map's iteration order.
        LinkedHashMap lastActions = new LinkedHashMap(MapsKt.mapCapacity(this.records.size()));
        for (Map.Entry entry : (Set<Map.Entry>) this.records.entrySet()) {
            Object targetId = entry.getKey();
            LastActionRecord record = (LastActionRecord) entry.getValue();
            // Ordinals 0 to 3 each format the record time into their own string; ordinal 4 formats
            // the failure reason instead, and any other ordinal throws
            // NoWhenBranchMatchedException.
            switch (record.kind.ordinal()) {
                case 0:
                    message = String.format((String) this.viewModel.getString.invoke(Integer.valueOf(R.string.last_action_full_reset)), Arrays.copyOf(new Object[]{this.viewModel.formatTime.invoke(Long.valueOf(record.epochMs))}, 1));
                    break;
                case 1:
                    message = String.format((String) this.viewModel.getString.invoke(Integer.valueOf(R.string.last_action_cache_reset)), Arrays.copyOf(new Object[]{this.viewModel.formatTime.invoke(Long.valueOf(record.epochMs))}, 1));
                    break;
                case 2:
                    message = String.format((String) this.viewModel.getString.invoke(Integer.valueOf(R.string.last_action_relaunch)), Arrays.copyOf(new Object[]{this.viewModel.formatTime.invoke(Long.valueOf(record.epochMs))}, 1));
                    break;
                case 3:
                    message = String.format((String) this.viewModel.getString.invoke(Integer.valueOf(R.string.last_action_auto_recovery)), Arrays.copyOf(new Object[]{this.viewModel.formatTime.invoke(Long.valueOf(record.epochMs))}, 1));
                    break;
                case 4:
                    // A null reason becomes an empty string, so the message shows nothing there
                    // rather than the word null.
                    message = String.format((String) this.viewModel.getString.invoke(Integer.valueOf(R.string.last_action_failed)), Arrays.copyOf(new Object[]{record.failureReason != null ? record.failureReason : ""}, 1));
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // The error flag is true only for the FAILED kind, whatever message was chosen above.
            lastActions.put(targetId, new LastAction(message, record.kind == LastActionKind.FAILED));
        }
        // The progress map is passed through unchanged.
        return new ResetDisplay(progressMap, lastActions);
    }
}
