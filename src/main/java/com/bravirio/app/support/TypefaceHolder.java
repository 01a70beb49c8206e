/*
 * Contract for a holder that takes a typeface and can refresh, optionally forced.
 */
package com.bravirio.app.support;

import android.graphics.Typeface;

public interface TypefaceHolder {
    boolean setTypeface(Typeface typeface);

    void refresh(boolean force);
}
