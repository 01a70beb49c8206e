package com.bravirio.app.support;

/**
 * Single-value enum whose only constant is INSTANCE.
 */
public enum CoroutineSingletons {
    INSTANCE
}
