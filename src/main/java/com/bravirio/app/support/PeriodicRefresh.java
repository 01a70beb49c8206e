package com.bravirio.app.support;

import com.bravirio.app.MainActivity;

/**
 * Mode 5: checks the licence now and again every five minutes, on the activity's handler, until
 * onPause removes it.
 */
public final class PeriodicRefresh implements Runnable {
    private static final long INTERVAL_MS = 5 * 60 * 1000L;
    public final int mode;
    public final MainActivity activity;

    public PeriodicRefresh(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.verifyLicense(true);
        activity.handler.postDelayed(this, INTERVAL_MS);
    }
}
