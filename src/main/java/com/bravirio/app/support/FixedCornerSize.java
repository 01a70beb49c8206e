package com.bravirio.app.support;

/**
 * CornerSize built from one float size.
 */
public final class FixedCornerSize implements CornerSize {
    public FixedCornerSize(float size) {
    }
}
