package com.obteren.kodikeeper.watchdog;

import com.obteren.kodikeeper.data.KodiTarget;

import app.storage.B_2;

import v1.A_2;

// Two-argument function carrying two captured values; classId selects the lambda body to forward to.
public final class BoundTargetFunction implements O1.e_2 {
    public final int classId;
    public final Object arg1;
    public final Object arg2;

    /**
     * Parameter order is arg1, classId, arg2; the captured values get their types only at invoke.
     */
    public BoundTargetFunction(Object arg1, int classId, Object arg2) {
        this.classId = classId;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Case 0 expects arg1 to be a String and arg2 a KodiTarget; any other id expects a B_2 and
        // a WatchdogService.
        switch (classId) {
            case 0:
                {
                    String key = (String) first;
                    PingProbe.PerTargetState state = (PingProbe.PerTargetState) second;
                    return PingProbe.reconcileTargetState((String) arg1, (KodiTarget) arg2, key, state);
                }
            default:
                {
                    KodiTarget target = (KodiTarget) first;
                    A_2 value = (A_2) second;
                    return WatchdogService._init_$lambda$7$lambda$6((B_2) arg1, (WatchdogService) arg2, target, value);
                }
        }
    }
}
