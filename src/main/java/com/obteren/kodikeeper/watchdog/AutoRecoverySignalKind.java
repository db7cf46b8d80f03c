package com.obteren.kodikeeper.watchdog;

public enum AutoRecoverySignalKind {
    CRASH,
    FREEZE;

    /**
     * Entries list built once from values() when the class loads.
     */
    private static final I1.a_2 $ENTRIES = d0.c_2.u(values());

    public static I1.a_2 getEntries() {
        return $ENTRIES;
    }
}
