/*
 * Four GUI sample states, exposed in declaration order through a Kotlin EnumEntries list cached at
 * class load.
 */
package com.obteren.kodikeeper.watchdog;

public enum GuiSample {
    Responsive,
    Stalled,
    Unreachable,
    Unauthorized;

    private static final kotlin.enums.EnumEntries<GuiSample> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<GuiSample> getEntries() {
        return ENTRIES;
    }
}
