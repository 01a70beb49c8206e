package com.bravirio.app.support;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import com.bravirio.app.MainActivity;
import com.bravirio.app.SettingsActivity;

/**
 * Mode 1, the history search: the stored secret code clears the field and opens the owner's
 * SettingsActivity; any other text filters the history as it is typed.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;
    public final int mode;

    public SearchTextWatcher(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        String query = StringUtils.trim(text.toString()).toString();
        String secret = ((SharedPreferences) activity.prefManager.target).getString("secret_code", "##9988##");
        // An empty search never opens the settings, even after a blank secret code was saved.
        if (!query.isEmpty() && query.equals(secret)) {
            // Clearing calls this watcher again with "", which shows the whole history.
            text.clear();
            activity.activityResultLauncher.launch(new Intent(activity, SettingsActivity.class));
            return;
        }
        activity.filterVouchers(query);
    }
}
