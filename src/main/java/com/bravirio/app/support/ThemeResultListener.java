package com.bravirio.app.support;

import androidx.activity.OnBackPressedCallback;

import com.bravirio.app.ThemeActivity;

/**
 * System back in the theme picker: reports RESULT_OK, so the caller recreates itself in the
 * chosen theme.
 */
public final class ThemeResultListener extends OnBackPressedCallback {
    public final ThemeActivity activity;

    public ThemeResultListener(ThemeActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }
}
