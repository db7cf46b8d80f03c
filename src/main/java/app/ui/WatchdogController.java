package app.ui;

import B1.F_2;

import Z1.x_2;
import Z1.z_2;

import android.content.Intent;
import android.os.Build;

import c2.X_2;

import com.obteren.kodikeeper.App;
import com.obteren.kodikeeper.data.KodiTarget;
import com.obteren.kodikeeper.watchdog.WatchdogService;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.storage.LastActionStore;
import app.storage.SaveLastActions;

/**
 * Flow collector with two roles picked by kind. Kind 0 starts or stops the watchdog service, and
 * kind 1 trims per-target state to the current target list.
 */
public final class WatchdogController implements c2.g_2 {
    public final int kind;
    public final App app;

    public WatchdogController(App app) {
        this.kind = 1;
        this.app = app;
    }

    // The scope argument only selects the start/stop variant.
    public WatchdogController(App app, x_2 scope) {
        this.kind = 0;
        this.app = app;
    }

    @Override
    public final Object emit(Object obj, F1.d_2 continuation) {
        switch (this.kind) {
            case 0: {
                boolean booleanValue = (Boolean) obj;
                F_2 unit = F_2.a;
                Intent intent = new Intent(this.app, WatchdogService.class);
                if (booleanValue) {
                    Object startResult;
                    try {
                        // Android 8 (API 26) restricts plain background service starts, so those
                        // releases go through the helper instead of startService.
                        if (Build.VERSION.SDK_INT >= 26) {
                            M0.a_2.b(this.app, intent);
                        } else {
                            this.app.startService(intent);
                        }
                        startResult = unit;
                    } catch (Throwable th) {
                        // A failed start is captured into the result value instead of propagating
                        // out of this block.
                        startResult = d0.c_2.s(th);
                    }
                    B1.n_2.a(startResult);
                } else {
                    Object stopResult;
                    try {
                        // The result is whether a running service was stopped. A failure is
                        // captured the same way as on start.
                        stopResult = Boolean.valueOf(this.app.stopService(intent));
                    } catch (Throwable th2) {
                        stopResult = d0.c_2.s(th2);
                    }
                    B1.n_2.a(stopResult);
                }
                return unit;
            }
            default: {
                List<KodiTarget> targets = (List<KodiTarget>) obj;
                // Duplicate ids collapse here, and an empty target list clears every store below.
                HashSet<String> activeIds = new HashSet<>();
                for (KodiTarget target : targets) {
                    activeIds.add(target.id);
                }
                App app = this.app;
                // Every per-target store is trimmed to this same id set.
                app.getConfirmedHealthStore().retainOnly(activeIds);
                app.getGuiResponsiveStore().retainOnly(activeIds);
                LastActionStore lastActionStore = app.getLastActionStore();
                X_2 stateFlow = lastActionStore.state;
                // Drop entries of removed targets; retry until the compare-and-set succeeds.
                while (true) {
                    Object value = stateFlow.getValue();
                    Map map = (Map) value;
                    // LinkedHashMap keeps the surviving entries in their original order.
                    LinkedHashMap retained = new LinkedHashMap();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (activeIds.contains(entry.getKey())) {
                            retained.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // Filtering can only shrink the map, so a size difference means at least one
                    // entry was dropped.
                    boolean changed = retained.size() != map.size();
                    if (stateFlow.i(value, retained)) {
                        // The map is persisted only when entries were dropped, and the save
                        // receives the flow's current value.
                        if (changed) {
                            z_2.r(lastActionStore.scope, null, null, new SaveLastActions(lastActionStore, (Map) stateFlow.getValue(), null), 3);
                        }
                        // These two stores are trimmed only after the compare-and-set has
                        // succeeded.
                        app.getAutoRecoveryGate().retainOnly(activeIds);
                        app.getGuiStallTracker().retainOnly(activeIds);
                        return F_2.a;
                    }
                }
            }
        }
    }
}
