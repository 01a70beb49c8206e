/*
 * Runs on a background thread and uses the values the user typed, not the saved settings, so a
 * configuration can be tested before it is stored.
 */
package com.bravirio.app.support;

import android.graphics.Color;

import com.bravirio.app.SettingsActivity;

/**
 * Logs in to the router with the values typed on the settings screen and shows the result: board
 * and RouterOS version in green, or the failure in red. The test button is enabled again.
 */
public final class ConnectionTestTask implements Runnable {
    public final String ip;
    public final int port;
    public final String user;
    public final String pass;
    public final SettingsActivity activity;

    public ConnectionTestTask(String ip, int port, String user, String pass, SettingsActivity activity) {
        this.ip = ip;
        this.port = port;
        this.user = user;
        this.pass = pass;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The same 5000 timeout argument as the profile loader.
        RouterClient client = new RouterClient(ip, port, user, pass, 5000);
        ConnectionResult result = client.testConnection();
        // The connection is closed before the UI update is posted, and result already holds
        // everything the UI block reads.
        client.disconnect();
        // testResultView and the button are changed only on the UI thread.
        activity.runOnUiThread(() -> {
            if (result.getSuccess()) {
                activity.testResultView.setText(result.getMessage() + "\nBoard: " + result.getRouterModel()
                        + " \u2022 RouterOS " + result.getRosVersion());
                activity.testResultView.setTextColor(Color.parseColor("#059669"));
            } else {
                activity.testResultView.setText(result.getMessage());
                activity.testResultView.setTextColor(Color.parseColor("#E11D48"));
            }
            // The button is enabled again in both branches, so a failed test can be retried
            // straight away.
            activity.testConnectionButton.setEnabled(true);
        });
    }
}
