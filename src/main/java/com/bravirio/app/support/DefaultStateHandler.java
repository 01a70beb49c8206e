/*
 * Base handler whose two hooks report inactive and unhandled by returning false.
 */
package com.bravirio.app.support;

public abstract class DefaultStateHandler {
    public boolean isActive() {
        return false;
    }
    public boolean onStateChanged(int[] stateSet) {
        return false;
    }
}
