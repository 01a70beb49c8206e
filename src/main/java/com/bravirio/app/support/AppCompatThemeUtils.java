/*
 * Resolves colors from the current theme for widgets: a plain color, a color state list, or the
 * color a disabled widget should show. It also logs an error when a view is used under a theme
 * that lacks an expected attribute. getDisabledThemeColor builds on the other two lookups: it
 * prefers a state list's disabled entry and otherwise fades the plain color by the theme's
 * disabled alpha.
 */
package com.bravirio.app.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class AppCompatThemeUtils {
    public static final int[] checkedStateSet = {android.R.attr.state_checked};
    public static final int[] disabledStateSet = {-android.R.attr.state_enabled};
    public static final int[] emptyStateSet = new int[0];
    public static final int[] focusedStateSet = {android.R.attr.state_focused};
    public static final int[] pressedStateSet = {android.R.attr.state_pressed};
    /**
     * One-slot attribute array shared by getThemeColor and getThemeColorStateList; each overwrites
     * slot 0 with the requested attribute before resolving it.
     */
    public static final int[] singleStateBuffer = new int[1];
    /**
     * Holds one reusable TypedValue per thread, created on first use in getDisabledThemeColor.
     */
    public static final ThreadLocal typedValueCache = new ThreadLocal();

    public static void checkAppCompatTheme(View view, Context context) {
        TypedArray attributes = context.obtainStyledAttributes(ThemeAttrs.CHECK_ATTRS);
        try {
            // Only logs when index 117 of ThemeAttrs.CHECK_ATTRS has no value; no exception is
            // thrown.
            if (!attributes.hasValue(117)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            attributes.recycle();
        }
    }

    public static int getDisabledThemeColor(Context context, int attr) {
        float disabledAlpha;
        ColorStateList themeColorStateList = getThemeColorStateList(context, attr);
        if (themeColorStateList != null && themeColorStateList.isStateful()) {
            return themeColorStateList.getColorForState(disabledStateSet, themeColorStateList.getDefaultColor());
        }
        TypedValue typedValue = (TypedValue) typedValueCache.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            typedValueCache.set(typedValue);
        }
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, typedValue, true);
        disabledAlpha = typedValue.getFloat();
        int themeColor = getThemeColor(context, attr);
        // Example: a fully opaque color (alpha 255) with a disabled alpha of 0.5 gives
        // Math.round(127.5) = 128 as the new alpha.
        return ColorHelper.withAlpha(themeColor, Math.round(Color.alpha(themeColor) * disabledAlpha));
    }

    public static int getThemeColor(Context context, int attr) {
        singleStateBuffer[0] = attr;
        TypedArray attributes = context.obtainStyledAttributes(null, singleStateBuffer);
        try {
            // An attribute with no value yields 0, a fully transparent color.
            return attributes.getColor(0, 0);
        } finally {
            attributes.recycle();
        }
    }

    public static ColorStateList getThemeColorStateList(Context context, int attr) {
        singleStateBuffer[0] = attr;
        TypedArray attributes = context.obtainStyledAttributes(null, singleStateBuffer);
        try {
            if (attributes.hasValue(0)) {
                int resourceId = attributes.getResourceId(0, 0);
                // A color-resource reference is loaded as a full state list; if that yields
                // nothing, the raw attribute value is used instead, which is null when the
                // attribute is unset.
                if (resourceId != 0) {
                    ColorStateList colorStateList = ContextCompatUtils.loadColorStateList(context, resourceId);
                    if (colorStateList != null) {
                        return colorStateList;
                    }
                }
            }
            return attributes.getColorStateList(0);
        } finally {
            attributes.recycle();
        }
    }
}
