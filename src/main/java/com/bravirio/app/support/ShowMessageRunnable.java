package com.bravirio.app.support;

import android.widget.Toast;

import com.bravirio.app.MainActivity;

public final class ShowMessageRunnable implements Runnable {
    public final MainActivity activity;
    public final String message;
    public final boolean enabled;

    public ShowMessageRunnable(MainActivity activity, String message, boolean enabled) {
        this.activity = activity;
        this.message = message;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.btnGenerateOne.setEnabled(enabled);
    }
}
