/*
 * Theme picker screen: six theme cards and the toolbar's navigation arrow each get a
 * ThemeClickListener with its own integer code. A ThemeResultListener is registered with the
 * back-press dispatcher. applyTheme stores the chosen value under "app_theme", sets RESULT_OK and
 * recreates the activity, so onCreate runs again with the new preference.
 */
package com.bravirio.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravirio.app.support.PrefManager;
import com.bravirio.app.support.ThemeClickListener;
import com.bravirio.app.support.ThemeHelper;
import com.bravirio.app.support.ThemeResultListener;

public final class ThemeActivity extends AppCompatActivity {
    public PrefManager prefManager;
    /**
     * The themeName argument is only the toast text. The theme value itself is what gets stored.
     */
    public final void applyTheme(String theme, String themeName) {
        ((SharedPreferences) prefManager.target).edit().putString("app_theme", theme).apply();
        Toast.makeText(this, themeName, Toast.LENGTH_SHORT).show();
        setResult(android.app.Activity.RESULT_OK);
        recreate();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Created before ThemeHelper.applyTheme and super.onCreate, mirroring SettingsActivity, so
        // the preferences are ready before the layout is inflated.
        prefManager = new PrefManager(this, 22);
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        Toolbar toolbar = findViewById(R.id.toolbarTheme);
        toolbar.setNavigationOnClickListener(new ThemeClickListener(this, 0));

        getOnBackPressedDispatcher().addCallback(this, new ThemeResultListener(this));

        findViewById(R.id.cardThemeBlue).setOnClickListener(new ThemeClickListener(this, 1));
        findViewById(R.id.cardThemeGreen).setOnClickListener(new ThemeClickListener(this, 2));
        findViewById(R.id.cardThemePurple).setOnClickListener(new ThemeClickListener(this, 3));
        findViewById(R.id.cardThemeOrange).setOnClickListener(new ThemeClickListener(this, 4));
        findViewById(R.id.cardThemeRed).setOnClickListener(new ThemeClickListener(this, 5));
        findViewById(R.id.cardThemeDark).setOnClickListener(new ThemeClickListener(this, 6));
    }
}
