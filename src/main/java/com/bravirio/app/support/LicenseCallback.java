package com.bravirio.app.support;

import android.content.SharedPreferences;
import android.view.View;

import com.bravirio.app.MainActivity;

/**
 * Shows a licence check's result on the UI thread. ACTIVE, and OFFLINE_GRACE when
 * allowOfflineFallback is set, keep the app usable; every other status covers it with the
 * blocked overlay.
 */
public final class LicenseCallback implements LicenseStatusListener {
    public final MainActivity activity;
    public final boolean allowOfflineFallback;

    public LicenseCallback(MainActivity activity, boolean allowOfflineFallback) {
        this.activity = activity;
        this.allowOfflineFallback = allowOfflineFallback;
    }

    @Override
    public void onStatus(LicenseStatus status, String message) {
        activity.runOnUiThread(() -> show(status, message));
    }

    private void show(LicenseStatus status, String message) {
        if (status == LicenseStatus.ACTIVE || (status == LicenseStatus.OFFLINE_GRACE && allowOfflineFallback)) {
            activity.layoutBlockedOverlay.setVisibility(View.GONE);
            String name = activity.prefManager.getWarungName();
            if (!StringUtils.isBlank(name)) {
                activity.tvAppSubtitle.setText(name.concat(" \u2022 Kasir"));
            }
            return;
        }
        String title;
        switch (status) {
            case BLOCKED:
                title = "Lisensi Ditangguhkan";
                break;
            case DEVICE_MISMATCH:
                title = "Perangkat Tidak Terdaftar";
                break;
            case NOT_ACTIVATED:
                title = "Belum Diaktivasi";
                break;
            default:
                title = "Lisensi Belum Terverifikasi";
                break;
        }
        String key = ((SharedPreferences) activity.prefManager.target).getString("warung_license_key", "");
        activity.tvBlockedTitle.setText(title);
        activity.tvBlockedReason.setText(message);
        activity.tvBlockedDetails.setText("Kode Lisensi: " + key + "\nPerangkat: " + DeviceInfo.getDeviceName()
                + " (" + DeviceInfo.getDeviceId(activity) + ")");
        activity.layoutBlockedOverlay.setVisibility(View.VISIBLE);
    }
}
