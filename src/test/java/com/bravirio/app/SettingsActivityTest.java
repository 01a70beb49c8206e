/*
 * Robolectric tests drive SettingsActivity against a router listening on the loopback interface,
 * and against the shared preferences and voucher database that the activity reads. Each test first
 * stores the router's address and port through TestSupport. It may then seed packages_json or
 * voucher rows, build the activity, and call settle to wait for the activity's executor work and
 * the UI posts that work causes. Helpers read back rows of the packages list, the stored package
 * JSON and dialog buttons. Each assertion can then compare what the screen shows with what was
 * saved.
 */
package com.bravirio.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bravirio.app.support.VoucherDbHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import routeros.RouterStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * One package with quota 7, initialQuota 10 and soldCount 3, so 7 left plus 3 sold equals the
     * initial 10. The row and summary texts asserted below are built from these three numbers.
     */
    private static final String PAKET_A = "[{\"id\":\"1\",\"name\":\"Paket A\",\"profile\":\"3000\",\"price\":5000,"
            + "\"timeLimit\":\"1d\",\"prefix\":\"A\",\"quota\":7,\"initialQuota\":10,\"soldCount\":3}]";

    /**
     * Runs the activity through its full lifecycle. settle then blocks until the work queued on
     * activity.executor at startup has run and posted its results to the main looper, so the
     * fields and spinner are filled before any assertion.
     */
    private static SettingsActivity open() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TestSupport.settle(activity.executor);
        return activity;
    }

    /**
     * Each call makes a new helper on the database file named here. Rows inserted through it show
     * up in the activity's totals, so the activity reads this same file.
     */
    private static VoucherDbHelper db() {
        return new VoucherDbHelper(RuntimeEnvironment.getApplication(), "vouchermaster.db", null, 1);
    }

    /**
     * Inserts a sold voucher with only code and price set. The other columns take the table's
     * defaults.
     */
    private static void sell(String code, int price) {
        db().getWritableDatabase().execSQL("INSERT INTO vouchers (code, price) VALUES ('" + code + "', " + price + ")");
    }

    /**
     * Idles the main looper first so pending adapter updates are laid out.
     * findViewHolderForAdapterPosition gives null for a position that is not bound, and the
     * assertNotNull turns that into a failure that names the row.
     */
    private static View row(SettingsActivity activity, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = activity.activePackagesList.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not shown", holder);
        return holder.itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads the package list the activity saved under packages_json, so assertions check storage
     * rather than the screen.
     */
    private static JSONArray saved() throws Exception {
        return new JSONArray(TestSupport.prefs().getString("packages_json", ""));
    }

    /**
     * Clicks the positive button, then idles the looper so the click handler's UI updates run
     * before the next assertion.
     */
    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks every ImageButton child of the toolbar. The navigation arrow is such a child, so this
     * presses it without knowing its index.
     */
    static void back(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void showsTheSalesSummaryAndPackagesAndResetEmptiesTheHistory() throws Exception {
        TestSupport.startRouter();
        TestSupport.prefs().edit().putString("packages_json", PAKET_A).commit();
        sell("A1", 5000);
        sell("A2", 2000);
        SettingsActivity activity = open();

        // The two database rows, 5000 and 2000, give the total 7.000 and "2 Lembar". The
        // per-package line multiplies the stored soldCount 3 by the price 5000, giving 15.000.
        // Totals therefore come from the table, and per-package sales come from the JSON.
        assertEquals("Rp 7.000", text(activity.ownerTotalMoneyView));
        assertEquals("Total Terjual: 2 Lembar \u2022 Total Sisa Kuota: 7 Lembar", text(activity.salesSummaryView));
        assertEquals("\u2022 Paket A (Rp 5.000): Terjual 3 Lbr (Rp 15.000) \u2022 Sisa: 7 Lbr", text(activity.salesByProfileView));
        assertEquals("Paket A (1d)", text(row(activity, 0, R.id.tvPkgName)));
        assertEquals("Sisa Kuota: 7 / 10 Lembar (Terjual: 3 Lbr)", text(row(activity, 0, R.id.tvPkgQuota)));

        activity.clearHistoryButton.performClick();
        // The reset asks for confirmation first; press confirms the latest dialog.
        press((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(0, (int) db().getRevenueSummary().totalSold);
        assertEquals("Rp 0", text(activity.ownerTotalMoneyView));
        // The reset only empties the voucher table. The remaining quota of 7 is read from
        // packages_json, which the reset leaves as it was.
        assertEquals("Total Terjual: 0 Lembar \u2022 Total Sisa Kuota: 7 Lembar", text(activity.salesSummaryView));
    }

    @Test
    public void showsTheRouterFieldsAndLoadsTheProfilesAgainOnRefresh() throws Exception {
        RouterStandIn router = TestSupport.startRouter();
        SettingsActivity activity = open();

        // The inputs are filled from the preferences startRouter wrote. Fields with no stored
        // value show the activity's defaults.
        assertEquals("127.0.0.1", text(activity.routerIpInput));
        assertEquals(String.valueOf(router.port()), text(activity.routerPortInput));
        assertEquals("hotspot.net|admin||##9988##", text(activity.dnsNameInput) + "|" + text(activity.routerUserInput)
                + "|" + text(activity.routerPassInput) + "|" + text(activity.secretCodeInput));
        // The router holds "default" and "3000", and the spinner keeps that order, so "3000" is at
        // index 1.
        assertEquals(2, activity.mikrotikProfileSpinner.getCount());
        assertEquals("3000", activity.mikrotikProfileSpinner.getItemAtPosition(1));

        // A profile added on the router side appears only after a refresh. The toast shows at once
        // on click, before the background fetch that settle then waits for.
        router.addProfile("malam");
        activity.refreshProfilesButton.performClick();
        assertEquals("Menyinkronkan profil MikroTik...", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(activity.executor);
        // The new profile is appended after the existing two, giving three entries.
        assertEquals(3, activity.mikrotikProfileSpinner.getCount());
        assertEquals("malam", activity.mikrotikProfileSpinner.getItemAtPosition(2));
    }

    @Test
    public void addsAPackageWithDefaultsForPriceAndQuota() throws Exception {
        // addProfile makes a third profile, which lands at spinner index 2, so setSelection(2)
        // picks it.
        TestSupport.startRouter().addProfile("malam");
        SettingsActivity activity = open();
        activity.packageNameInput.setText("Paket Malam");
        activity.mikrotikProfileSpinner.setSelection(2);
        // The price "murah" is not numeric and no quota is typed. The expected string below shows
        // the price falling back to 3000 and both quota fields defaulting to 50.
        activity.packagePriceInput.setText("murah");
        activity.packageTimeLimitInput.setText("12h");
        activity.packagePrefixInput.setText("M");
        activity.addPackageButton.performClick();

        // Index 3 because packages_json starts empty here, so the three built-in packages are
        // loaded first and the new one is appended after them.
        JSONObject added = saved().getJSONObject(3);
        assertEquals("Paket Malam|malam|3000|12h|M|50|50", added.getString("name") + "|" + added.getString("profile") + "|"
                + added.getInt("price") + "|" + added.getString("timeLimit") + "|" + added.getString("prefix") + "|"
                + added.getInt("quota") + "|" + added.getInt("initialQuota"));
        assertEquals("Paket Malam (12h)", text(row(activity, 3, R.id.tvPkgName)));
        // The built-ins hold 130 between them: 50 for the first, as the delete test below shows,
        // and 80 for the other two. Adding 50 gives 180.
        assertEquals("Total Terjual: 0 Lembar \u2022 Total Sisa Kuota: 180 Lembar", text(activity.salesSummaryView));
        assertEquals("Paket 'Paket Malam' (Kuota: 50 lbr) berhasil ditambahkan!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesPackagesAndAnEmptyListBringsBackTheBuiltIns() throws Exception {
        TestSupport.startRouter();
        SettingsActivity activity = open();
        // Row 0 is the first built-in package. Its delete button removes it from packages_json at
        // once, with no confirmation dialog.
        row(activity, 0, R.id.btnDeletePkg).performClick();

        assertEquals("Paket 'Paket 3 Jam' dihapus", ShadowToast.getTextOfLatestToast());
        assertEquals(2, saved().length());
        assertEquals("Paket 1 Hari (1d)", text(row(activity, 0, R.id.tvPkgName)));
        // The two built-ins that remain hold 80 between them.
        assertEquals("Total Terjual: 0 Lembar \u2022 Total Sisa Kuota: 80 Lembar", text(activity.salesSummaryView));

        // An empty list is never kept: loadPackages writes the three built-in packages back.
        row(activity, 0, R.id.btnDeletePkg).performClick();
        row(activity, 0, R.id.btnDeletePkg).performClick();
        assertEquals(3, saved().length());
        assertEquals("Paket 3 Jam (3h)", text(row(activity, 0, R.id.tvPkgName)));
    }

    @Test
    public void editsTheQuotaAndCountsTheSoldVouchersInTheInitialQuota() throws Exception {
        TestSupport.startRouter();
        TestSupport.prefs().edit().putString("packages_json", PAKET_A).commit();
        SettingsActivity activity = open();
        // The edit dialog opens with the package's current quota, 7, already typed in.
        row(activity, 0, R.id.btnEditQuota).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText quota = TestSupport.firstEditText(dialog.getWindow().getDecorView());
        assertEquals("7", quota.getText().toString());
        quota.setText("20");
        press(dialog);

        JSONObject saved = saved().getJSONObject(0);
        // Saving quota 20 makes initialQuota the new quota plus soldCount, 20 + 3 = 23, so
        // vouchers already sold stay counted in the initial figure.
        assertEquals("20/23", saved.getInt("quota") + "/" + saved.getInt("initialQuota"));
        assertEquals("Sisa Kuota: 20 / 23 Lembar (Terjual: 3 Lbr)", text(row(activity, 0, R.id.tvPkgQuota)));
        // The summary's sold total stays 0 because the voucher table is empty. The JSON soldCount
        // only feeds the package row.
        assertEquals("Total Terjual: 0 Lembar \u2022 Total Sisa Kuota: 20 Lembar", text(activity.salesSummaryView));
    }

    @Test
    public void autoDetectFillsTheWifiGatewayOrTheDefault() throws Exception {
        TestSupport.startRouter();
        SettingsActivity activity = open();
        // With no Wi-Fi DHCP info set, the button fills in a fixed default address and says so in
        // a toast.
        activity.autoDetectIpButton.performClick();
        assertEquals("10.10.10.1", text(activity.routerIpInput));
        assertEquals("Tidak ada Wi-Fi. Default 10.10.10.1 diisi.", ShadowToast.getTextOfLatestToast());

        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds the gateway as an int. The dotted text asserted after the next click is
        // how the activity must format this value.
        dhcp.gateway = 0x0158A8C0;
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        activity.autoDetectIpButton.performClick();
        assertEquals("192.168.88.1", text(activity.routerIpInput));
        assertEquals("Gateway terdeteksi: 192.168.88.1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testsTheConnectionWithTheTypedValues() throws Exception {
        TestSupport.startRouter();
        SettingsActivity activity = open();
        activity.testConnectionButton.performClick();
        // The button stays disabled while the check runs on the executor. It is enabled again once
        // the result is posted, on success and on failure alike.
        assertFalse(activity.testConnectionButton.isEnabled());
        TestSupport.settle(activity.executor);
        assertEquals("Berhasil terhubung ke MikroTik!\nBoard: hAP mini stand-in \u2022 RouterOS 6.49.10", text(activity.testResultView));
        // Success and failure are told apart by text colour, compared through Color.parseColor of
        // the two hex values.
        assertEquals(Color.parseColor("#059669"), activity.testResultView.getCurrentTextColor());
        assertTrue(activity.testConnectionButton.isEnabled());

        // A wrong password makes the router refuse the login. The result shows the router's own
        // message in the error text.
        activity.routerPassInput.setText("salah");
        activity.testConnectionButton.performClick();
        TestSupport.settle(activity.executor);
        assertEquals("Login gagal: invalid user name or password (6)", text(activity.testResultView));
        assertEquals(Color.parseColor("#E11D48"), activity.testResultView.getCurrentTextColor());
        assertTrue(activity.testConnectionButton.isEnabled());
    }

    @Test
    public void answersTheChallengeOfAnOlderRouter() throws Exception {
        // routerDown stores a closed port, so the startup work of open() fails at once instead of
        // using the scripted connection. scriptedRouter then stores its own port. That port is
        // typed into the field because the activity has already read the old one.
        TestSupport.routerDown();
        SettingsActivity activity = open();
        // The first request gets a reply carrying a ret value, the second gets a bare !done, and
        // the third gets board-name and version. read collects what the client sent, in that
        // order.
        List<List<String>> read = TestSupport.scriptedRouter("!done =ret=0123456789abcdef0123456789abcdef", "!done",
                "!re =board-name=RB951 =version=6.42\n!done");
        activity.routerPortInput.setText(String.valueOf(TestSupport.prefs().getInt("router_port", 0)));
        activity.testConnectionButton.performClick();
        TestSupport.settle(activity.executor);

        assertEquals("Berhasil terhubung ke MikroTik!\nBoard: RB951 \u2022 RouterOS 6.42", text(activity.testResultView));
        assertEquals("/login", read.get(1).get(0));
        // The second sentence's third word must be "=response=" followed by "00" and 32 lowercase
        // hex digits, which is the client's answer to the ret value sent earlier.
        assertTrue(read.get(1).get(2).matches("=response=00[0-9a-f]{32}"));
    }

    @Test
    public void aProfileListThatBreaksOffLeavesTheSpinnerEmpty() throws Exception {
        // The last reply lists one profile, but no closing !done arrives before the connection
        // closes. The spinner must then stay empty rather than show the partial entry.
        TestSupport.scriptedRouter("!done", "!done", "!re =name=3000");
        SettingsActivity activity = open();
        assertEquals(0, activity.mikrotikProfileSpinner.getCount());
    }

    @Test
    public void savesAndLocksOrGoesBackWithResultOk() throws Exception {
        TestSupport.startRouter();
        SettingsActivity activity = open();
        // The expected string below shows the address trimmed, the password kept with its spaces,
        // and the unparsable port falling back to 8728.
        activity.routerIpInput.setText(" 10.5.50.1 ");
        activity.routerPortInput.setText("port");
        activity.dnsNameInput.setText("wifi.warung");
        activity.routerUserInput.setText("kasir");
        activity.routerPassInput.setText(" rahasia ");
        activity.secretCodeInput.setText("##1234##");
        activity.saveAndLockButton.performClick();

        SharedPreferences p = TestSupport.prefs();
        assertEquals("10.5.50.1|8728|wifi.warung|kasir| rahasia |##1234##", p.getString("router_ip", "") + "|"
                + p.getInt("router_port", 0) + "|" + p.getString("dns_name", "") + "|" + p.getString("router_user", "")
                + "|" + p.getString("router_pass", "") + "|" + p.getString("secret_code", ""));
        // Saving reports RESULT_OK and finishes the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // A second router and activity show that leaving through the toolbar's navigation button
        // also reports RESULT_OK.
        TestSupport.startRouter();
        SettingsActivity other = open();
        back(other.findViewById(R.id.toolbarSettings));
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        assertTrue(other.isFinishing());
    }
}
