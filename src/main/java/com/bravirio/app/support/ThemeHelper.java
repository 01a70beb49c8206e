package com.bravirio.app.support;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.bravirio.app.R;

import java.util.Arrays;
import java.util.List;

/**
 * The app's theme switch: app_theme picks one of six themes, blue when it is unset or unknown.
 */
public final class ThemeHelper {
    private static final List<String> THEMES = Arrays.asList("blue", "green", "purple", "orange", "red", "dark");
    private static final int[] STYLES = {R.style.AppTheme_Blue, R.style.AppTheme_Green, R.style.AppTheme_Purple,
            R.style.AppTheme_Orange, R.style.AppTheme_Red, R.style.AppTheme_Dark};
    private static final int[] ACCENTS = {R.color.accent_blue, R.color.accent_green, R.color.accent_purple,
            R.color.accent_orange, R.color.accent_red, R.color.accent_dark};

    private static int themeIndex(Context context) {
        String theme = context.getSharedPreferences("VoucherMasterPrefs", Context.MODE_PRIVATE).getString("app_theme", "blue");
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
}
