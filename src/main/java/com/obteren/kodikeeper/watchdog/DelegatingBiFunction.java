package com.obteren.kodikeeper.watchdog;

import j$.util.function.BiFunction$_CC;

import java.util.function.BiFunction;
import java.util.function.Function;

// Adapts a two-argument function to BiFunction; classId selects the lambda body to forward to.
public final class DelegatingBiFunction implements BiFunction {
    public final int classId;
    public final O1.e_2 function;

    public DelegatingBiFunction(O1.e_2 function, int classId) {
        this.classId = classId;
        this.function = function;
    }

    /**
     * Delegates to the shared default in BiFunction$_CC rather than composing here.
     */
    public final BiFunction andThen(Function after) {
        return BiFunction$_CC.$default$andThen(this, after);
    }

    @Override
    public final Object apply(Object first, Object second) {
        // Any id outside 0 to 5 falls to markUserLaunch, so a new lambda needs its own case before
        // default, and ids must match those the creating sites pass.
        switch (classId) {
            case 0:
                return AutoRecoveryGate.recordOutcome$lambda$8(function, first, second);
            case 1:
                return AutoRecoveryGate.maybeAutoReset$lambda$4(function, first, second);
            case 2:
                return AutoRecoveryGate.rearm$lambda$13(function, first, second);
            case 3:
                return PingProbe.observePingUnreachableSignals$lambda$5$lambda$4$lambda$3(function, first, second);
            case 4:
                return RelaunchGovernor.maybeAutoRelaunch$lambda$2(function, first, second);
            case 5:
                return RelaunchGovernor.markPingOutcome$lambda$3(function, first, second);
            default:
                return RelaunchGovernor.markUserLaunch$lambda$5(function, first, second);
        }
    }
}
