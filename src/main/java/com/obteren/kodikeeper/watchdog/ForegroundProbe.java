package com.obteren.kodikeeper.watchdog;

public interface ForegroundProbe {
    /**
     * The only member: foreground changes exposed as one Flow of ForegroundEvent.
     */
    kotlinx.coroutines.flow.Flow<ForegroundEvent> observeForegroundChanges();
}
