/*
 * Robolectric tests of MainActivity's bottom-navigation tabs: the sales history with its price
 * filters and search, the settings tab with router status, the search code that opens
 * SettingsActivity, and what happens when that activity returns. sell writes rows straight into
 * the vouchers table, so the history shows exactly those rows. shown lists the codes in the
 * adapter's current items, and fill reads a MaterialButton's fill colour to tell which filter is
 * highlighted. Every test starts the router and marks the licence active before starting the
 * activity.
 */
package com.bravirio.app;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravirio.app.support.GeneratedVoucher;
import com.bravirio.app.support.VoucherDbHelper;
import com.bravirio.app.support.VoucherType;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import routeros.RouterStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Every row has profile 3000 and time limit 3h; only code, price and created_at vary, and
     * these drive the price filters and the newest-first order.
     */
    private static void sell(String code, int price, String createdAt) {
        ContentValues row = new ContentValues();
        row.put("code", code);
        row.put("password", "pw");
        row.put("profile", "3000");
        row.put("price", price);
        row.put("time_limit", "3h");
        row.put("data_limit", "");
        row.put("comment", "");
        row.put("created_at", createdAt);
        // Each call opens and closes its own helper on the same database name and version the app
        // reads, so the row is committed before the activity queries it.
        try (VoucherDbHelper db = new VoucherDbHelper(RuntimeEnvironment.getApplication(), "vouchermaster.db", null, 1)) {
            db.getWritableDatabase().insert("vouchers", null, row);
        }
    }

    /**
     * Codes appear in display order, for example [AB3002, XY3001, AB2001].
     */
    private static String shown(MainActivity activity) {
        List<String> codes = new ArrayList<>();
        for (GeneratedVoucher voucher : activity.voucherHistoryAdapter.items) {
            codes.add(voucher.getCode());
        }
        return codes.toString();
    }

    /** The fill set by MaterialButton.setBackgroundColor. */
    private static int fill(MaterialButton button) {
        // Walks ripple, then inset, then layer list down to its last layer, whose tint holds the
        // colour; a background built any other way makes the casts fail.
        InsetDrawable inset = (InsetDrawable) ((RippleDrawable) button.getBackground()).getDrawable(0);
        LayerDrawable layers = (LayerDrawable) inset.getDrawable();
        return ((MaterialShapeDrawable) layers.getDrawable(layers.getNumberOfLayers() - 1)).getTintList().getDefaultColor();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void historyTabShowsStoredSalesNewestFirstAndFiltersThem() throws Exception {
        TestSupport.startRouter();
        TestSupport.activated();
        sell("AB2001", 2000, "2024-05-01 08:00:00");
        sell("XY3001", 3000, "2024-05-03 08:00:00");
        // This sale shares its timestamp with XY3001, so the id tie-break lists this later insert,
        // AB3002, first.
        sell("AB3002", 3000, "2024-05-03 08:00:00");
        MainActivity activity = TestSupport.startMain();

        activity.bottomNavigation.setSelectedItemId(R.id.menu_nav_history);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.tabHistory.getVisibility());
        assertEquals(View.GONE, activity.tabVoucher.getVisibility());
        assertEquals("Riwayat Penjualan Voucher", text(activity.tvAppSubtitle));
        // Revenue is 2000 + 3000 + 3000 = 8000, shown as Rp 8.000.
        assertEquals("Rp 8.000", text(activity.tvTotalRevenue));
        assertEquals("3 Voucher", text(activity.tvTotalCount));
        assertEquals("[AB3002, XY3001, AB2001]", shown(activity));

        // The 3000 filter keeps the two sales priced 3000 and moves the accent fill from All to
        // this button.
        activity.btnFilter3000.performClick();
        assertEquals("[AB3002, XY3001]", shown(activity));
        int accent = activity.getColor(R.color.accent_blue);
        assertEquals(accent, fill(activity.btnFilter3000));
        assertEquals(Color.TRANSPARENT, fill(activity.btnFilterAll));
        // The search is trimmed and combines with the active filter: AB within the 3000 filter
        // leaves only AB3002.
        activity.etSearchVoucher.setText(" AB ");
        assertEquals("[AB3002]", shown(activity));
        // The 2000 filter keeps the AB search and leaves AB2001, so the empty label stays hidden.
        activity.btnFilter2000.performClick();
        assertEquals(View.GONE, activity.tvEmptyHistory.getVisibility());
        activity.etSearchVoucher.setText("ZZ");
        assertEquals("[]", shown(activity));
        assertEquals(View.VISIBLE, activity.tvEmptyHistory.getVisibility());

        // Reopening the tab reloads the table unfiltered; the search button applies the field again.
        activity.etSearchVoucher.setText("AB");
        activity.btnFilterAll.performClick();
        assertEquals(accent, fill(activity.btnFilterAll));
        // This sale arrives while the tab is open; it appears only after the tab is left and
        // reselected, which reloads the count and an unfiltered list even though the field still
        // reads AB.
        sell("AB9009", 2000, "2024-05-04 08:00:00");
        activity.bottomNavigation.setSelectedItemId(R.id.menu_nav_settings);
        activity.bottomNavigation.setSelectedItemId(R.id.menu_nav_history);
        assertEquals("4 Voucher", text(activity.tvTotalCount));
        assertEquals("[AB9009, AB3002, XY3001, AB2001]", shown(activity));
        // The search button applies AB again and drops only XY3001.
        activity.btnSearch.performClick();
        assertEquals("[AB9009, AB3002, AB2001]", shown(activity));

        // Idling lays out the RecyclerView, so its first child is the newest row, AB9009.
        shadowOf(getMainLooper()).idle();
        View row = activity.rvHistoryVouchers.getChildAt(0);
        // Here the row button opens a dialog with the row's code, and a tap on the row copies the
        // code to the clipboard with a toast.
        row.findViewById(R.id.btnHistoryAction).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("AB9009", text(dialog.findViewById(R.id.tvDialogCode)));
        row.performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("AB9009", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Kode voucher 'AB9009' disalin!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsTabShowsTheShopAndTheRouterStatusFromEveryCheck() throws Exception {
        RouterStandIn router = TestSupport.startRouter();
        TestSupport.activated();
        TestSupport.prefs().edit().putString("warung_name", "Warung Budi").putString("printer_mac", "00:11:22:33:44:55")
                .putString("app_theme", "purple").commit();
        // A fixed ANDROID_ID lets the bound-device line be checked; only its first eight
        // characters are shown, followed by an ellipsis.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6a7b8");
        MainActivity activity = TestSupport.startMain();
        // The status check at start reaches the router, so the toolbar reads online with a green
        // dot filter.
        assertEquals("Online (hAP mini stand-in)", text(activity.tvToolbarStatusText));
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#22C55E"), PorterDuff.Mode.SRC_ATOP),
                activity.ivToolbarStatusDot.getColorFilter());

        activity.bottomNavigation.setSelectedItemId(R.id.menu_nav_settings);
        assertEquals(View.VISIBLE, activity.tabSettings.getVisibility());
        assertEquals(View.GONE, activity.tabHistory.getVisibility());
        assertEquals("Pengaturan & Info Sistem", text(activity.tvAppSubtitle));
        assertEquals("Warung Budi", text(activity.tvSettingsWarungName));
        assertEquals("Kode Lisensi: VM-WRK-01", text(activity.tvSettingsLicenseKey));
        assertEquals("\ud83d\udfe2 AKTIF", text(activity.tvSettingsStatusBadge));
        assertEquals("Perangkat Terikat: " + Build.MANUFACTURER + " " + Build.MODEL + " (a1b2c3d4...)",
                text(activity.tvSettingsDeviceId));
        assertEquals("Printer: 00:11:22:33:44:55", text(activity.tvSettingsPrinterName));
        assertEquals("Tema Aktif: Royal Purple (Klik untuk ganti)", text(activity.tvSettingsCurrentTheme));
        assertEquals("Gateway: 127.0.0.1 : " + router.port(), text(activity.tvSettingsRouterIp));
        assertEquals("Online (hAP mini stand-in)", text(activity.tvSettingsRouterStatus));
        assertEquals(Color.parseColor("#059669"), activity.tvSettingsRouterStatus.getCurrentTextColor());

        // With the router stopped, a tap on the toolbar status shows Cek... at once, then Offline
        // with a red dot once the executor settles.
        router.stop();
        activity.layoutOnlineStatus.performClick();
        assertEquals("Cek...", text(activity.tvToolbarStatusText));
        TestSupport.settle(activity.executor);
        assertEquals("Offline", text(activity.tvToolbarStatusText));
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#EF4444"), PorterDuff.Mode.SRC_ATOP),
                activity.ivToolbarStatusDot.getColorFilter());
        // Settings values are read again each time the tab opens: the status from the last check,
        // and the printer_name just set, which is shown in place of the MAC.
        TestSupport.prefs().edit().putString("printer_name", "RPP02N").commit();
        activity.bottomNavigation.setSelectedItemId(R.id.menu_nav_voucher);
        activity.bottomNavigation.setSelectedItemId(R.id.menu_nav_settings);
        assertEquals("Offline", text(activity.tvSettingsRouterStatus));
        assertEquals(Color.parseColor("#E11D48"), activity.tvSettingsRouterStatus.getCurrentTextColor());
        assertEquals("Printer: RPP02N", text(activity.tvSettingsPrinterName));

        // With a router running again, the settings check button brings the toolbar back online.
        TestSupport.startRouter();
        activity.btnSettingsCheckRouter.performClick();
        TestSupport.settle(activity.executor);
        assertEquals("Online (hAP mini stand-in)", text(activity.tvToolbarStatusText));
    }

    @Test
    public void storedSecretCodeInTheSearchOpensTheOwnerSettings() throws Exception {
        TestSupport.startRouter();
        TestSupport.activated();
        MainActivity activity = TestSupport.startMain();
        activity.bottomNavigation.setSelectedItemId(R.id.menu_nav_history);

        // The default code opens SettingsActivity for a result and clears the field.
        activity.etSearchVoucher.setText("##9988##");
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("", text(activity.etSearchVoucher));

        // Once secret_code is stored, only that value opens the settings; the default code no
        // longer does.
        TestSupport.prefs().edit().putString("secret_code", "*4321#").commit();
        activity.etSearchVoucher.setText("##9988##");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        activity.etSearchVoucher.setText("*4321#");
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void settingsResultRecreatesOnOkAndOtherwiseReloadsPackagesAndStatus() throws Exception {
        RouterStandIn router = TestSupport.startRouter();
        TestSupport.activated();
        // Built through a controller so the test can see whether the activity is replaced by a
        // recreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TestSupport.settle(activity.executor);
        activity.etSearchVoucher.setText("##9988##");
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;

        // Packages are cut to two and the router is stopped before the result arrives, so the
        // reload it triggers shows in both.
        ArrayList<VoucherType> packages = activity.prefManager.loadPackages();
        packages.remove(2);
        activity.prefManager.savePackages(packages);
        router.stop();
        // A cancelled result keeps the same activity but reloads the packages (now 2) and checks
        // the router again (Offline).
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        TestSupport.settle(activity.executor);
        assertSame(activity, controller.get());
        assertEquals(2, activity.spinnerPackages.getCount());
        assertEquals("Offline", text(activity.tvToolbarStatusText));

        activity.etSearchVoucher.setText("##9988##");
        started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK recreates the activity: the controller now holds a new instance and the old
        // one is destroyed.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertNotSame(activity, controller.get());
        assertTrue(activity.isDestroyed());
    }
}
