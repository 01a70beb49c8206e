package com.bravirio.app.support;

public enum LicenseStatus {
    ACTIVE,
    OFFLINE_GRACE,
    BLOCKED,
    DEVICE_MISMATCH,
    NOT_ACTIVATED
}
