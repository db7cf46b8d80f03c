package com.obteren.kodikeeper.watchdog;

import com.obteren.kodikeeper.data.KodiTarget;

import app.storage.B_2;

// One-argument function bound to a WatchdogService; classId selects the lambda body to forward to.
public final class TargetActionFunction implements O1.c_2 {
    public final int classId;
    public final B_2 arg1;
    public final WatchdogService service;

    public TargetActionFunction(B_2 arg1, WatchdogService service, int classId) {
        this.classId = classId;
        this.arg1 = arg1;
        this.service = service;
    }

    @Override
    public final Object invoke(Object value) {
        int classId = this.classId;
        // Cast happens before dispatch, so a non-KodiTarget argument throws on either path.
        KodiTarget target = (KodiTarget) value;
        // Id 0 handles recovery; every other id stands the target down.
        switch (classId) {
            case 0:
                return WatchdogService.handleRecoveryTarget(arg1, service, target);
            default:
                return WatchdogService.handleStandDownTarget(arg1, service, target);
        }
    }
}
