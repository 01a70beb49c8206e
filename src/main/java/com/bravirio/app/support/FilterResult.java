package com.bravirio.app.support;

/**
 * Mutable holder with a single int state field.
 */
public final class FilterResult {
    public int state;
}
