package com.bravirio.app.support;

public interface LicenseStatusListener {
    void onStatus(LicenseStatus status, String message);
}
