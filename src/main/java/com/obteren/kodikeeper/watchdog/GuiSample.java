package com.obteren.kodikeeper.watchdog;

/**
 * Outcome of one GUI health sample; getEntries returns a list built once.
 */
public enum GuiSample {
    Responsive,
    Stalled,
    Unreachable,
    Unauthorized;

    private static final I1.a_2 $ENTRIES = d0.c_2.u(values());

    public static I1.a_2 getEntries() {
        return $ENTRIES;
    }
}
