package com.bravirio.app.support;

import android.view.View;

/**
 * Callback that takes a view and a WindowInsetsInfo and returns a WindowInsetsInfo.
 */
public interface InsetsCallback {
    WindowInsetsInfo onApplyWindowInsets(View view, WindowInsetsInfo insets);
}
