/*
 * Reacts to two flows of app state. With kind 0 it receives an on/off flag and starts or stops the
 * watchdog service, catching any Throwable so the collector keeps running. With kind 1 it receives
 * the current target list and prunes the health, GUI-responsive, last-action, auto-recovery and
 * GUI-stall stores down to the ids still present. The last-action map is rewritten with a
 * compare-and-set loop, and it is saved in the store's scope only when entries were dropped.
 */
package app.ui;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

import android.content.Intent;
import android.os.Build;

import kotlinx.coroutines.flow.MutableStateFlow;

import com.obteren.kodikeeper.App;
import com.obteren.kodikeeper.data.KodiTarget;
import com.obteren.kodikeeper.watchdog.WatchdogService;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.core.content.ContextCompat;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowCollector;

import app.storage.LastActionStore;
import app.storage.SaveLastActions;

public final class WatchdogController implements FlowCollector<Object> {
    public final int kind;
    public final App app;

    public WatchdogController(App app) {
        this.kind = 1;
        this.app = app;
    }

    // The scope argument only selects the start/stop variant.
    public WatchdogController(App app, CoroutineScope scope) {
        this.kind = 0;
        this.app = app;
    }

    @Override
    public final Object emit(Object emitted, Continuation<? super Unit> continuation) {
        switch (this.kind) {
            case 0: {
                // Unboxing throws if a null is emitted.
                boolean enabled = (Boolean) emitted;
                Unit unit = Unit.INSTANCE;
                Intent intent = new Intent(this.app, WatchdogService.class);
                if (enabled) {
                    Object startResult;
                    try {
                        // From API 26 the service is started through startForegroundService; older
                        // releases use startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ContextCompat.startForegroundService(this.app, intent);
                        } else {
                            this.app.startService(intent);
                        }
                        startResult = unit;
                    } catch (Throwable startError) {
                        startResult = ResultKt.createFailure(startError);
                    }
                } else {
                    Object stopResult;
                    try {
                        stopResult = Boolean.valueOf(this.app.stopService(intent));
                    } catch (Throwable stopError) {
                        stopResult = ResultKt.createFailure(stopError);
                    }
                }
                return unit;
            }
            default: {
                List<KodiTarget> targets = (List<KodiTarget>) emitted;
                // The set collapses duplicate ids. An empty target list leaves the set empty,
                // which clears every store pruned below.
                HashSet<String> activeIds = new HashSet<>();
                for (KodiTarget target : targets) {
                    activeIds.add(target.id);
                }
                App app = this.app;
                app.getConfirmedHealthStore().retainOnly(activeIds);
                app.getGuiResponsiveStore().retainOnly(activeIds);
                LastActionStore lastActionStore = app.getLastActionStore();
                MutableStateFlow stateFlow = lastActionStore.state;
                // Drop entries of removed targets; retry until the compare-and-set succeeds.
                while (true) {
                    Object value = stateFlow.getValue();
                    Map map = (Map) value;
                    LinkedHashMap retained = new LinkedHashMap();
                    // Example: ids {a, b} and map {a=x, c=y} give retained {a=x}; sizes 2 and 1
                    // differ, so a save is launched.
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (activeIds.contains(entry.getKey())) {
                            retained.put(entry.getKey(), entry.getValue());
                        }
                    }
                    boolean changed = retained.size() != map.size();
                    // If another writer replaced the map since it was read, the set fails and the
                    // loop rebuilds from the newer map.
                    if (stateFlow.compareAndSet(value, retained)) {
                        if (changed) {
                            BuildersKt.launch(lastActionStore.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveLastActions(lastActionStore, (Map) stateFlow.getValue(), null));
                        }
                        // These two stores are pruned only after the last-action map has been
                        // written.
                        app.getAutoRecoveryGate().retainOnly(activeIds);
                        app.getGuiStallTracker().retainOnly(activeIds);
                        return Unit.INSTANCE;
                    }
                }
            }
        }
    }
}
