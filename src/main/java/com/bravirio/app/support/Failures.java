package com.bravirio.app.support;

/**
 * unsupported always throws UnsupportedOperationException carrying the given message.
 */
public abstract class Failures {
    public static void unsupported(String message) {
        throw new UnsupportedOperationException(message);
    }
}
