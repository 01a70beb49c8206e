package com.bravirio.app.support;

/**
 * Reports through isConsumed whether something has been consumed.
 */
public interface InsetsHelper {
    boolean isConsumed();
}
