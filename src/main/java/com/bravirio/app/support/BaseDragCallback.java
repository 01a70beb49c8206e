package com.bravirio.app.support;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bravirio.app.R;

import java.util.Arrays;
import java.util.List;

/**
 * Base of the drag callbacks, and the app's theme switch: app_theme picks one of six themes, blue
 * when it is unset or unknown.
 */
public abstract class BaseDragCallback {
    private static final List<String> THEMES = Arrays.asList("blue", "green", "purple", "orange", "red", "dark");
    private static final int[] STYLES = {R.style.AppTheme_Blue, R.style.AppTheme_Green, R.style.AppTheme_Purple,
            R.style.AppTheme_Orange, R.style.AppTheme_Red, R.style.AppTheme_Dark};
    private static final int[] ACCENTS = {R.color.accent_blue, R.color.accent_green, R.color.accent_purple,
            R.color.accent_orange, R.color.accent_red, R.color.accent_dark};

    private static int themeIndex(Context context) {
        String theme = context.getSharedPreferences("VoucherMasterPrefs", 0).getString("app_theme", "blue");
        return Math.max(THEMES.indexOf(theme), 0);
    }

    /**
     * Must run before super.onCreate and setContentView, so the layout is inflated in the theme.
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(STYLES[themeIndex(activity)]);
    }

    public static int getAccentColor(Context context) {
        return ContextCompat.getColor(context, ACCENTS[themeIndex(context)]);
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public abstract int getViewHorizontalDragRange(View view);

    public abstract void onViewCaptured(View view, int pointerId);

    public abstract void onViewDragStateChanged(int state);

    public abstract void onViewPositionChanged(View view, int left, int top);

    public abstract void onViewReleased(View view, float xVelocity, float yVelocity);

    public abstract boolean tryCaptureView(View view, int pointerId);

    public abstract int clampViewPositionHorizontal(View view, int left);

    public abstract int clampViewPositionVertical(View view, int top);
}
