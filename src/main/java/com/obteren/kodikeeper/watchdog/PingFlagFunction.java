package com.obteren.kodikeeper.watchdog;

public final class PingFlagFunction implements O1.f_2 {
    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // Arguments must be String, Boolean and Long in that order, or the casts throw.
        return PingProbe.emitNow$lambda$0((String) first, (Boolean) second, (Long) third);
    }
}
