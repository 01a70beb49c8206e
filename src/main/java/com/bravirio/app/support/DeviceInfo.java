/*
 * Device identity for the licence, plus the app-wide executors the licence classes share.
 */
package com.bravirio.app.support;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This phone's identity for the licence, and the app-wide background executors: executor runs
 * licence checks and activations one after another, ioExecutor the reports to the licence server.
 */
public final class DeviceInfo {
    /**
     * A single thread, so activations and licence checks run strictly in submission order and
     * never overlap.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * A cached pool starts a thread for each report that arrives while the others are busy, and
     * reuses idle threads.
     */
    public static final ExecutorService ioExecutor = Executors.newCachedThreadPool();

    /**
     * ANDROID_ID, or "" when the system gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The manufacturer and model are joined by one space.
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
