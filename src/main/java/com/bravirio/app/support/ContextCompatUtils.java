/*
 * Static helpers: a thrower for an uninitialised view or field, null-tolerant equality,
 * theme-aware colour state list loading, and a font provider lookup that yields nothing.
 */
package com.bravirio.app.support;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

public abstract class ContextCompatUtils {

    /**
     * Always throws: a view or field that onCreate should have set is still missing.
     */
    public static void failMissingView(String name) {
        throw new kotlin.UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    public static boolean safeEquals(Object first, Object second) {
        // Two nulls are equal and a null never equals a non-null; otherwise first.equals(second)
        // decides.
        return first == null ? second == null : first.equals(second);
    }

    public static ColorStateList loadColorStateList(Context context, int resId) {
        // ContextCompat resolves the colour state list against the context's theme on every API
        // level.
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * No font provider is served, so this always returns null.
     */
    public static FontProviderConfig fetchFontProvider(Context context) {
        return null;
    }

    public abstract void getCornerPath(PathBuilder cornerPath, float angle, float interpolation);
}
