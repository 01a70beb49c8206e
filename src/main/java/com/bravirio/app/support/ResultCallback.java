/*
 * Callback contract with a status-and-data result and a separate completion signal.
 */
package com.bravirio.app.support;

public interface ResultCallback {
    void onResult(int status, Object data);
    
    void onDone();
}
