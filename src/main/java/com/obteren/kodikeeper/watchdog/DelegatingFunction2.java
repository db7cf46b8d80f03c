package com.obteren.kodikeeper.watchdog;

import com.obteren.kodikeeper.data.KodiTarget;

import v1.A_2;

// Two-argument function whose classId selects the lambda body to forward to.
public final class DelegatingFunction2 implements O1.e_2 {
    public final int classId;

    public DelegatingFunction2(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Arguments are cast per case, so a classId paired with the wrong argument types throws
        // ClassCastException. Every id above 3 runs splitPingPayload.
        switch (classId) {
            case 0:
                return AutoRecoveryRunner._init_$lambda$1((KodiTarget) first, (A_2) second);
            case 1:
                return GuiHealthProbe.sampleTarget$lambda$6((String) first, (String) second);
            case 2:
                return GuiHealthProbe.sampleTarget$lambda$7((String) first, (String) second);
            case 3:
                return PingProbe.observePingUnreachableSignals$lambda$5$lambda$4$lambda$1((String) first, (String) second);
            default:
                return PingProbe.splitPingPayload$lambda$0((String) first, (String) second);
        }
    }
}
