package com.bravirio.app.support;

/**
 * Holds one raw Class reference in type.
 */
public final class InitializerEntry {
    public Class type;
}
