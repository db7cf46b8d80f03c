package com.obteren.kodikeeper.watchdog;

import android.content.Context;

import com.obteren.kodikeeper.data.KodiTarget;

// One-argument function whose classId selects the lambda body to forward to.
public final class DelegatingFunction1 implements O1.c_2 {
    public final int classId;

    public DelegatingFunction1(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object value) {
        // Each case casts the single argument to the type its target takes: ids 2 to 5 take a
        // KodiTarget, id 7 another O1.c_2. Any id above 10 runs probeTarget$lambda$6 with a
        // GuiHealthEvent, so new ids go before default.
        switch (classId) {
            case 0:
                return PingProbe$observePingUnreachableSignals$1$1.selectPingTarget((MonitoredTarget) value);
            case 1:
                return WatchdogLoop$runForegroundCollector$2.selectCollectorTarget((MonitoredTarget) value);
            case 2:
                return AutoRecoveryRunner._init_$lambda$5((KodiTarget) value);
            case 3:
                return AutoRecoveryRunner._init_$lambda$6((KodiTarget) value);
            case 4:
                return AutoRecoveryRunner._init_$lambda$7((KodiTarget) value);
            case 5:
                return AutoRecoveryRunner._init_$lambda$8((KodiTarget) value);
            case 6:
                return BootReceiver.onReceive$lambda$0((Context) value);
            case 7:
                return BootReceiver.onReceive$lambda$1((O1.c_2) value);
            case 8:
                return ConnectionSignature.encryptWithPassword$lambda$7((Byte) value);
            case 9:
                return PingProbe.isOperationallyFatal$lambda$4((Throwable) value);
            case 10:
                return WatchdogLoop.probeTarget$lambda$5((KodiTarget) value);
            default:
                return WatchdogLoop.probeTarget$lambda$6((GuiHealthEvent) value);
        }
    }
}
