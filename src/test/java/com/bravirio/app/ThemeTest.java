/*
 * Robolectric tests of the theme picker. The first follows the full loop: it opens the picker from
 * MainActivity's settings tab, picks green, and checks that app_theme is stored and the picker is
 * rebuilt in the green accent. It then returns RESULT_OK and checks that MainActivity recreates
 * itself in that accent. The second checks that system back in the picker also reports RESULT_OK.
 * The ActivityController is kept so that recreated instances can be fetched and compared with the
 * first ones.
 */
package com.bravirio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /**
     * Reads the quota card's background colour, the view these tests use to tell which accent
     * MainActivity was built with.
     */
    private static int quotaCard(MainActivity activity) {
        return ((CardView) activity.findViewById(R.id.cardQuotaOverview)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void pickedThemeRebuildsThePickerAndComesBackToMainInItsAccent() throws Exception {
        TestSupport.startRouter();
        TestSupport.activated();
        TestSupport.prefs().edit().putString("app_theme", "pink").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = main.get();
        TestSupport.settle(first.executor);
        // app_theme is stored as "pink", yet the card shows the blue accent and the label names
        // Ocean Blue. That stored value is therefore shown as the blue theme.
        assertEquals(first.getColor(R.color.accent_blue), quotaCard(first));
        first.bottomNavigation.setSelectedItemId(R.id.menu_nav_settings);
        assertEquals("Tema Aktif: Ocean Blue (Klik untuk ganti)", first.tvSettingsCurrentTheme.getText().toString());

        first.cardSettingsTheme.performClick();
        Intent intent = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(ThemeActivity.class.getName(), intent.getComponent().getClassName());
        // The picker is built with the exact intent MainActivity started, so the result delivered
        // later matches that request.
        ActivityController<ThemeActivity> picker = Robolectric.buildActivity(ThemeActivity.class, intent).setup();
        ThemeActivity before = picker.get();
        before.findViewById(R.id.cardThemeGreen).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("green", TestSupport.prefs().getString("app_theme", ""));
        assertEquals("Tema Emerald Green aktif", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(before).getResultCode());
        // picker.get() now returns a new instance, because choosing a theme recreates the activity
        // so its toolbar takes the new accent.
        ThemeActivity after = picker.get();
        assertNotSame(before, after);
        Toolbar toolbar = after.findViewById(R.id.toolbarTheme);
        assertEquals(after.getColor(R.color.accent_green), ((ColorDrawable) toolbar.getBackground()).getColor());

        // Clicking the toolbar's ImageButton children presses its navigation button, which reports
        // RESULT_OK and finishes.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(after).getResultCode());
        assertTrue(after.isFinishing());

        // Handing RESULT_OK back to the first MainActivity makes it recreate itself, and the new
        // instance shows the green accent.
        shadowOf(first).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        MainActivity recreated = main.get();
        assertNotSame(first, recreated);
        assertEquals(recreated.getColor(R.color.accent_green), quotaCard(recreated));
    }

    @Test
    public void systemBackInThePickerReportsOkAndFinishes() throws Exception {
        TestSupport.routerDown();
        TestSupport.activated();
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();

        // System back goes through the OnBackPressedDispatcher and, like the toolbar button, sets
        // RESULT_OK before finishing.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
