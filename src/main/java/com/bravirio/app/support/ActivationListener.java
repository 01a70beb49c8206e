/*
 * Brings a licence task's result from its background thread to MainActivity's UI thread before
 * touching any view or dialog.
 */
package com.bravirio.app.support;

import android.widget.Toast;

import com.bravirio.app.MainActivity;

/**
 * Result of an activation: on the UI thread the message is shown, then a success checks the
 * licence again and a failure opens the activation dialog again.
 */
public final class ActivationListener {
    public final MainActivity activity;

    public ActivationListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onResult(Boolean success, String message) {
        activity.runOnUiThread(() -> {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            if (success) {
                // Passes true here, while the check-licence button in ClickListener passes false.
                activity.verifyLicense(true);
            } else {
                activity.showActivationDialog();
            }
        });
    }
}
