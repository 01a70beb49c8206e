/*
 * Handles the positive button of the licence activation dialog. It reads the typed code, trims it,
 * and rejects a blank one with a toast. Otherwise it queues a LicenseCheckTask on DeviceInfo's
 * single-thread executor, carrying this device's ANDROID_ID and model and an ActivationListener
 * for the same MainActivity. The result comes back later through that listener, not from onClick.
 */
package com.bravirio.app.support;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.bravirio.app.MainActivity;

/**
 * The activation dialog's "Aktivasi" button: an empty code only toasts, any other code is checked
 * by LicenseCheckTask on DeviceInfo's executor.
 */
public final class ActivationClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final MainActivity activity;
    public final int mode;

    public ActivationClickListener(EditText input, MainActivity activity, int mode) {
        this.input = input;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String code = StringUtils.trim(input.getText().toString()).toString();
        // Blank here means nothing but whitespace was typed. Being a dialog button listener, the
        // dialog has already closed, so the user must reopen it to retry.
        if (StringUtils.isBlank(code)) {
            Toast.makeText(activity, "Kode lisensi tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh PrefManager with mode 22, handed to the background task rather than shared with
        // the activity.
        PrefManager store = new PrefManager(activity, 22);
        DeviceInfo.executor.execute(new LicenseCheckTask(code, store, new ActivationListener(activity),
                DeviceInfo.getDeviceId(activity), DeviceInfo.getDeviceModel()));
    }
}
