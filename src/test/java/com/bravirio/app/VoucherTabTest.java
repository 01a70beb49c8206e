/*
 * Robolectric tests of MainActivity's voucher tab and of RouterClient. Generating a voucher is
 * checked end to end: the router's user list, the vouchers table, the stored package quota and the
 * on-screen card. The quota-exhausted and router-down branches are covered too. The share, copy
 * and detail-dialog tests each build on one generated voucher and check the intents, clipboard
 * contents and toasts that follow. Every activity test starts a router or a closed port and stores
 * an activation key before MainActivity is built.
 */
package com.bravirio.app;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravirio.app.support.RouterClient;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import routeros.RouterStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoucherTabTest {

    /**
     * Clicks generate and checks the button is disabled while the work runs. It then waits for the
     * executor and UI posts and returns the code shown on the big card, which the callers treat as
     * the voucher code.
     */
    private static String generate(MainActivity activity) throws Exception {
        activity.btnGenerateOne.performClick();
        assertFalse(activity.btnGenerateOne.isEnabled());
        TestSupport.settle(activity.executor);
        return activity.tvBigCode.getText().toString();
    }

    /**
     * Reads the package at the given index back from packages_json, so quota and soldCount are
     * checked as saved.
     */
    private static JSONObject storedPackage(int index) throws Exception {
        return new JSONArray(TestSupport.prefs().getString("packages_json", null)).getJSONObject(index);
    }

    private static String clipboard() {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the first item of the primary clip. The copy clicks before each call
        // are what set that clip.
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void generatesOneVoucherOntoTheRouterAndTheTable() throws Exception {
        RouterStandIn router = TestSupport.startRouter();
        TestSupport.activated();
        MainActivity activity = TestSupport.startMain();
        // The first built-in package is selected at start: 50 left, a 3h limit and price 2000.
        assertEquals("Sisa Jatah: 50 Lembar \u2022 3h \u2022 Rp 2.000", activity.tvSelectedPkgInfo.getText().toString());

        String code = generate(activity);

        // The pattern requires a leading "2" and then five characters from 2-9, a-z and A-Z, so 0
        // and 1 never appear after it.
        assertTrue(code, code.matches("2[2-9a-zA-Z]{5}"));
        Map<String, String> user = router.users().get(code);
        // The user's password equals its name, and profile and limit-uptime copy the package's
        // profile and time limit.
        assertEquals(code, user.get("password"));
        assertEquals("3000", user.get("profile"));
        assertEquals("3h", user.get("limit-uptime"));
        // The comment has the form VM-, six digits, a dash, four digits. The table row below
        // stores the same comment, which links the two records.
        assertTrue(user.get("comment").matches("VM-\\d{6}-\\d{4}"));
        try (Cursor c = activity.dbHelper.getReadableDatabase().rawQuery(
                "SELECT password, profile, price, time_limit, comment FROM vouchers WHERE code = ?", new String[]{code})) {
            assertTrue(c.moveToFirst());
            assertEquals(code, c.getString(0));
            assertEquals("3000", c.getString(1));
            assertEquals(2000, c.getInt(2));
            assertEquals("3h", c.getString(3));
            assertEquals(user.get("comment"), c.getString(4));
        }
        // One sale takes one from the selected package's quota and adds one to its soldCount. The
        // second package keeps its 50.
        assertEquals(49, storedPackage(0).getInt("quota"));
        assertEquals(1, storedPackage(0).getInt("soldCount"));
        assertEquals(50, storedPackage(1).getInt("quota"));

        assertEquals(View.VISIBLE, activity.cardLastVoucher.getVisibility());
        assertNotNull(activity.ivBigQr.getDrawable());
        assertEquals("3000 \u2022 3h \u2022 Rp 2.000", activity.tvBigDetails.getText().toString());
        assertEquals("Voucher " + code + " dibuat dan masuk ke MikroTik", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.btnGenerateOne.isEnabled());
        assertEquals("\u26a1 BUAT 1 VOUCHER (Paket 3 Jam)", activity.btnGenerateOne.getText().toString());
        assertEquals("Sisa Jatah: 49 Lembar \u2022 3h \u2022 Rp 2.000", activity.tvSelectedPkgInfo.getText().toString());
        View bar = activity.rvQuotaBars.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sisa 49 / 50", ((TextView) bar.findViewById(R.id.tvQuotaRemaining)).getText().toString());
        // After one sale from 50, the bar's progress is 1.
        assertEquals(1, ((ProgressBar) bar.findViewById(R.id.pbQuota)).getProgress());
        router.stop();
    }

    @Test
    public void theLastVoucherOfAPackageDisablesTheButton() throws Exception {
        RouterStandIn router = TestSupport.startRouter();
        TestSupport.activated();
        // Quota 1 with initialQuota 20 and soldCount 19, so the next voucher uses up the last one.
        TestSupport.prefs().edit().putString("packages_json", "[{\"id\":\"7\",\"name\":\"Paket Kopi\",\"profile\":\"3000\","
                + "\"price\":2000,\"timeLimit\":\"3h\",\"prefix\":\"K\",\"quota\":1,\"initialQuota\":20,\"soldCount\":19}]").commit();
        MainActivity activity = TestSupport.startMain();

        String code = generate(activity);

        assertTrue(router.users().containsKey(code));
        assertEquals(0, storedPackage(0).getInt("quota"));
        assertEquals(20, storedPackage(0).getInt("soldCount"));
        // At quota 0 the button stays disabled after the work finishes, and its label and the
        // warning switch to the exhausted texts.
        assertFalse(activity.btnGenerateOne.isEnabled());
        assertEquals("KUOTA PAKET INI HABIS", activity.btnGenerateOne.getText().toString());
        assertEquals("\u26a0\ufe0f Kuota 'Paket Kopi' habis! Silakan pilih paket lain.", activity.tvQuotaWarning.getText().toString());
        assertEquals("Sisa Jatah: 0 Lembar \u2022 3h \u2022 Rp 2.000", activity.tvSelectedPkgInfo.getText().toString());
        router.stop();
    }

    @Test
    public void withTheRouterDownTheVoucherIsStillStored() throws Exception {
        TestSupport.routerDown();
        TestSupport.activated();
        MainActivity activity = TestSupport.startMain();

        String code = generate(activity);

        // With the router unreachable, the voucher is still kept in the database and the toast
        // says the router did not take the user. The button is enabled again.
        assertEquals("Voucher " + code + " tersimpan, tetapi MikroTik tidak menerima user", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.dbHelper.getAllSales().size());
        assertEquals(code, activity.dbHelper.getAllSales().get(0).getCode());
        assertTrue(activity.btnGenerateOne.isEnabled());
    }

    @Test
    public void aRefusedUserKeepsTheRouterRepliesInStep() throws Exception {
        RouterStandIn router = TestSupport.startRouter();
        RouterClient client = new RouterClient("127.0.0.1", router.port(), "admin", "", 5000);
        assertTrue(client.login("admin", "").getSuccess());
        // This router has no "malam" profile, so both adds are refused. The third add then
        // succeeds, which shows each refusal's reply was read in full and left the next reply in
        // step with its command.
        assertFalse(client.addHotspotUser("ab", "ab", "malam", "3h", "", ""));
        assertFalse(client.addHotspotUser("cd", "cd", "malam", "3h", "", ""));
        assertTrue(client.addHotspotUser("ef", "ef", "3000", "3h", "", ""));
        client.close();
        // Only "ef" reached the router's user list.
        assertEquals(Set.of("ef"), router.users().keySet());
    }

    @Test
    public void sharesTheLoginLinkWithWhatsAppOrElseThroughAChooser() throws Exception {
        RouterStandIn router = TestSupport.startRouter();
        TestSupport.activated();
        MainActivity activity = TestSupport.startMain();
        String code = generate(activity);
        // dns_name changes after the voucher is made, yet the expected link uses the new name. The
        // share text is therefore built at share time.
        TestSupport.prefs().edit().putString("dns_name", "wifi.warung").commit();
        String text = "*VOUCHER HOTSPOT*\nKode: *" + code + "*\nDurasi: 3h\nHarga: Rp 2.000\n\nLogin otomatis klik:\n"
                + "http://wifi.warung/login?username=" + code + "&password=" + code;
        // Starts that no installed activity resolves throw ActivityNotFoundException, as on a phone.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Registers an activity in the com.whatsapp package that handles ACTION_SEND of
        // text/plain, so the first share resolves to it.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(whatsApp);
        pm.addIntentFilterForActivity(whatsApp, send);
        // A chooser activity is registered too. With checkActivities on, starting ACTION_CHOOSER
        // with nothing to resolve it would throw.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(chooser);
        pm.addIntentFilterForActivity(chooser, choose);

        // While the com.whatsapp package is present, the share intent is sent straight to that
        // package.
        activity.btnShareWa.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));

        // Once that package is removed, sharing falls back to a chooser wrapping a SEND intent
        // with no package set. The null check at the end shows only one activity was started.
        pm.removePackage("com.whatsapp");
        activity.btnShareWa.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals("Kirim Kode Voucher", started.getStringExtra(Intent.EXTRA_TITLE));
        Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertNull(inner.getPackage());
        assertEquals(text, inner.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shadowOf(activity).getNextStartedActivity());
        router.stop();
    }

    @Test
    public void copiesTheCodeAndOpensTheDetailDialog() throws Exception {
        RouterStandIn router = TestSupport.startRouter();
        TestSupport.activated();
        MainActivity activity = TestSupport.startMain();
        String code = generate(activity);
        String toast = "Kode voucher '" + code + "' disalin!";

        activity.btnCopyCode.performClick();
        assertEquals(code, clipboard());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Resetting the toasts and clearing the clip make the second check prove that tapping the
        // big code copies again.
        ShadowToast.reset();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        activity.tvBigCode.performClick();
        assertEquals(code, clipboard());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());

        // Tapping the QR image opens a detail dialog showing the code, duration and price, and a
        // QR image.
        activity.ivBigQr.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(code, ((TextView) dialog.findViewById(R.id.tvDialogCode)).getText().toString());
        assertEquals("3h \u2022 Rp 2.000", ((TextView) dialog.findViewById(R.id.tvDialogDetails)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.ivDialogQr)).getDrawable());
        ShadowToast.reset();
        // The dialog's copy button copies the code and dismisses the dialog.
        dialog.findViewById(R.id.btnDialogCopy).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        activity.ivBigQr.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // checkActivities stays off in this test, so starting the intent aimed at com.whatsapp
        // does not throw and no chooser takes its place. The dialog closes after the share.
        dialog.findViewById(R.id.btnDialogWa).performClick();
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
        assertFalse(dialog.isShowing());
        router.stop();
    }
}
