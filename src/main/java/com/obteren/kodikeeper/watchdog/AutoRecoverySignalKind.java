/*
 * Two relaunch signal kinds, CRASH and FREEZE, with a Kotlin EnumEntries list built once from
 * values().
 */
package com.obteren.kodikeeper.watchdog;

public enum AutoRecoverySignalKind {
    CRASH,
    FREEZE;

    private static final kotlin.enums.EnumEntries<AutoRecoverySignalKind> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<AutoRecoverySignalKind> getEntries() {
        return ENTRIES;
    }
}
