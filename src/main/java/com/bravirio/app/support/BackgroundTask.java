/*
 * Runs off the UI thread. It builds a RouterClient from the saved router settings, collects the
 * profile names into a local list and always disconnects. It then posts the list to the settings
 * screen. The activity's list and spinner are changed only in that posted block, never from the
 * worker thread. mode is stored but run does not branch on it.
 */
package com.bravirio.app.support;

import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import com.bravirio.app.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 8: loads the hotspot user profiles from the saved router into profileNames and the
 * profile spinner. An unreachable router, or one that drops the list midway, leaves both empty.
 */
public final class BackgroundTask implements Runnable {
    public final int mode;
    public final SettingsActivity activity;

    public BackgroundTask(int mode, SettingsActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences prefs = (SharedPreferences) activity.prefManager.target;
        // Unsaved settings fall back to port 8728, user "admin" and an empty password, with 5000
        // as the client's timeout argument.
        RouterClient client = new RouterClient(activity.prefManager.getRouterIp(), prefs.getInt("router_port", 8728),
                prefs.getString("router_user", "admin"), prefs.getString("router_pass", ""), 5000);
        List<String> names = new ArrayList<>();
        try {
            // Profiles are requested only after testConnection reports success, so a refused login
            // leaves names empty without an exception.
            if (client.testConnection().getSuccess()) {
                for (HotspotProfile profile : client.getProfiles()) {
                    names.add(profile.getName());
                }
            }
        } catch (Exception e) {
            // The list broke off: names stays empty, as a part would pass for all the profiles.
        }
        // Because exceptions are caught above, the disconnect runs whether the listing succeeded,
        // failed or was never tried.
        client.disconnect();
        activity.runOnUiThread(() -> {
            // The list is cleared and refilled in place, so other code holding profileNames sees
            // the new content. A fresh adapter is then set on the spinner.
            activity.profileNames.clear();
            activity.profileNames.addAll(names);
            activity.mikrotikProfileSpinner.setAdapter(new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_dropdown_item, activity.profileNames));
        });
    }
}
