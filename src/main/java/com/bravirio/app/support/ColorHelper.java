/*
 * withAlpha replaces only the alpha byte, for example alpha 128 on 0xFF112233 gives 0x80112233.
 */
package com.bravirio.app.support;

import androidx.core.graphics.ColorUtils;

public abstract class ColorHelper {
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
