/*
 * Robolectric tests of MainActivity's licence activation dialog and its blocked overlay. Each test
 * starts the router and writes the stored preferences before starting the activity, so the licence
 * check on start sees that state. activationDialog asserts that the newest dialog is showing and
 * is the activation one. submit types a code, presses the positive button and settles the
 * activity's executor before any assertion.
 */
package com.bravirio.app;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravirio.app.support.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LicenseGateTest {

    /**
     * Returns the newest dialog and fails the test unless it is showing and has the activation
     * title.
     */
    private static AlertDialog activationDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Aktivasi Lisensi Warung",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    private static void submit(MainActivity activity, AlertDialog dialog, String code) throws Exception {
        // The code goes into the first EditText found in the dialog's view tree.
        TestSupport.firstEditText(dialog.getWindow().getDecorView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle(activity.executor);
    }

    @Test
    public void refusesAnUnknownCodeThenKeepsAVmCodeOfflineAndChecksAgain() throws Exception {
        TestSupport.startRouter();
        TestSupport.prefs().edit().putString("warung_name", "Warung Bu Sri").commit();
        MainActivity activity = TestSupport.startMain();
        AlertDialog first = activationDialog();

        // With no connection, a code without the VM- prefix is refused: a toast appears, nothing
        // is stored and a fresh activation dialog opens.
        submit(activity, first, "WRK-01");
        assertEquals("Tidak ada koneksi internet untuk memeriksa lisensi.", ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.prefs().contains("warung_license_key"));
        AlertDialog again = activationDialog();
        assertNotSame(first, again);

        // A VM- code is kept offline, stored as the key with status ACTIVE, and no new dialog
        // opens after it.
        submit(activity, again, "VM-WRK-07");
        assertEquals("Aktivasi Disimpan (Mode Offline)", ShadowToast.getTextOfLatestToast());
        assertEquals("VM-WRK-07", TestSupport.prefs().getString("warung_license_key", null));
        assertEquals("ACTIVE", TestSupport.prefs().getString("warung_license_status", null));
        assertSame(again, ShadowDialog.getLatestDialog());
        // Only the check that follows the activation shows the cached name.
        assertEquals("Warung Bu Sri \u2022 Kasir", activity.tvAppSubtitle.getText().toString());
        assertEquals(View.GONE, activity.layoutBlockedOverlay.getVisibility());
    }

    @Test
    public void anEmptyCodeOnlyToasts() throws Exception {
        TestSupport.startRouter();
        MainActivity activity = TestSupport.startMain();
        AlertDialog dialog = activationDialog();

        // A whitespace-only code counts as empty: only a toast, no preferences written, and the
        // same dialog stays the latest.
        submit(activity, dialog, "   ");

        assertEquals("Kode lisensi tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.prefs().contains("warung_license_key"));
        assertFalse(TestSupport.prefs().contains("warung_license_status"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aStoredBlockedStatusCoversTheAppUntilARecheckOrANewCode() throws Exception {
        TestSupport.startRouter();
        TestSupport.activated();
        // The key stored by activated is shown below as VM-WRK-01; the status is overwritten with
        // BLOCKED before the activity starts.
        TestSupport.prefs().edit().putString("warung_license_status", "BLOCKED").commit();
        MainActivity activity = TestSupport.startMain();

        // A stored BLOCKED status shows the overlay at start, with the offline reason and a
        // two-line details text holding the key, device name and device id.
        assertEquals(View.VISIBLE, activity.layoutBlockedOverlay.getVisibility());
        assertEquals("Lisensi Ditangguhkan", activity.tvBlockedTitle.getText().toString());
        assertEquals("Mode Offline Lokal", activity.tvBlockedReason.getText().toString());
        assertEquals("Kode Lisensi: VM-WRK-01\nPerangkat: " + DeviceInfo.getDeviceName()
                + " (" + DeviceInfo.getDeviceId(activity) + ")", activity.tvBlockedDetails.getText().toString());

        // "Cek Ulang" does not allow the offline fallback, so OFFLINE_GRACE keeps the overlay.
        TestSupport.prefs().edit().putString("warung_license_status", "ACTIVE").commit();
        activity.btnRecheckLicense.performClick();
        TestSupport.settle(activity.executor);
        // Even with ACTIVE stored, the failed recheck keeps the overlay and changes only its
        // title.
        assertEquals(View.VISIBLE, activity.layoutBlockedOverlay.getVisibility());
        assertEquals("Lisensi Belum Terverifikasi", activity.tvBlockedTitle.getText().toString());

        // The new-code button reopens the activation dialog, which activationDialog then checks.
        activity.btnEnterNewLicense.performClick();
        activationDialog();
    }
}
