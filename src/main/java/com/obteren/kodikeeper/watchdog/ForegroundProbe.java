package com.obteren.kodikeeper.watchdog;

public interface ForegroundProbe {
    /**
     * The only member: foreground changes exposed as one c2.f_2 value.
     */
    c2.f_2 observeForegroundChanges();
}
