/*
 * Recovery hook that claims Kodi targets and answers relaunch signals with a boolean.
 */
package com.obteren.kodikeeper.watchdog;

import com.obteren.kodikeeper.data.KodiTarget;

public interface AutoRecovery {
    boolean handlesTarget(KodiTarget target);

    boolean onRelaunchSignal(KodiTarget target, AutoRecoverySignalKind kind);
}
