package com.bravirio.app.support;

/**
 * Single-method callback for a back action.
 */
public interface BackListener {
    void onBack();
}
