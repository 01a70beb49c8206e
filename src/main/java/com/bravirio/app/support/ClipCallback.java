package com.bravirio.app.support;

/**
 * Callback that is handed a BaseDragHandler through initialize.
 */
public interface ClipCallback {
    void initialize(BaseDragHandler callback);
}
