/*
 * A window insets listener, plus two static helpers that always throw. abort throws
 * IllegalStateException, and fail throws IllegalArgumentException carrying the given message.
 */
package com.bravirio.app.support;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Kind 10 pads its view's bottom by the system bar inset, so the bottom bar stays above the
 * navigation bar.
 */
public final class Assertions implements OnApplyWindowInsetsListener {
    public final int kind;

    public Assertions(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // systemBars covers both the status and navigation bars, but only the bottom value is used
        // below.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The left, top and right paddings keep their current values; only the bottom padding is
        // replaced.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    public static void abort() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
