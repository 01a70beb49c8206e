package com.bravirio.app.support;

/**
 * Holds one untyped callback object.
 */
public final class FontProviderConfig {
    public Object callback;
}
