package com.bravirio.app.support;

/**
 * Callback that filters a text range and reports its outcome through a FilterResult.
 */
public interface FlagCallback {
    boolean filter(CharSequence text, int start, int end, FilterResult result);
}
