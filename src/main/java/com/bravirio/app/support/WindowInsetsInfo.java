/*
 * Abstract source of a stable top inset value, carrying an InsetsHelper reference.
 */
package com.bravirio.app.support;

public abstract class WindowInsetsInfo {
    public InsetsHelper helper;

    public abstract int getStableTop();
}
