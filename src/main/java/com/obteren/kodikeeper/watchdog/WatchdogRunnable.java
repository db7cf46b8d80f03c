package com.obteren.kodikeeper.watchdog;

// Runnable bound to a WatchdogService; classId selects the lambda body to run.
public final class WatchdogRunnable implements Runnable {
    public final int classId;
    public final WatchdogService service;

    public WatchdogRunnable(WatchdogService service, int classId) {
        this.classId = classId;
        this.service = service;
    }

    @Override
    public final void run() {
        // Id 0 runs the init lambda; every other id runs the scheduleProbe lambda.
        switch (classId) {
            case 0:
                WatchdogService._init_$lambda$4(service);
                return;
            default:
                WatchdogService.scheduleProbe$lambda$3(service);
                return;
        }
    }
}
