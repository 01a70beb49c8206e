/*
 * Robolectric tests of the voucher packages: the spinner filled at start, and PrefManager's
 * fallback when the stored JSON is unreadable or incomplete.
 */
package com.bravirio.app;

import android.content.SharedPreferences;
import android.view.View;

import com.bravirio.app.support.PrefManager;
import com.bravirio.app.support.VoucherType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsBehindTheLicenceWithTheBuiltInPackages() throws Exception {
        TestSupport.startRouter();
        TestSupport.activated();
        MainActivity activity = TestSupport.startMain();

        assertEquals(View.GONE, activity.layoutBlockedOverlay.getVisibility());
        // With the built-in packages the spinner holds three entries, each labelled name (time
        // limit) - Rp price with dot grouping.
        assertEquals(3, activity.spinnerPackages.getCount());
        assertEquals("Paket 3 Jam (3h) - Rp 2.000", activity.spinnerPackages.getItemAtPosition(0));
        assertEquals("Paket 2 Hari (2d) - Rp 5.000", activity.spinnerPackages.getItemAtPosition(2));
    }

    @Test
    public void unreadablePackagesGiveTheBuiltInsAndMissingFieldsTheirDefaults() {
        SharedPreferences prefs = TestSupport.prefs();
        PrefManager store = new PrefManager(RuntimeEnvironment.getApplication(), 22);
        // Unparsable JSON makes loadPackages return the built-ins and write them back to
        // packages_json, as the next assertion shows.
        prefs.edit().putString("packages_json", "{broken").commit();
        assertEquals("Paket 3 Jam", store.loadPackages().get(0).getName());
        assertTrue(prefs.getString("packages_json", "").contains("\"name\":\"Paket 2 Hari\""));

        // A package that has only a name gets the defaults price 3000, time limit 1d, prefix 3,
        // quota 50 and commission 500.
        prefs.edit().putString("packages_json", "[{\"name\":\"Promo\"}]").commit();
        VoucherType promo = store.loadPackages().get(0);
        assertEquals("Promo 3000 1d 3 50 500", promo.getName() + " " + promo.getPrice() + " " + promo.getTimeLimit()
                + " " + promo.getPrefix() + " " + promo.getQuota() + " " + promo.getCommission());
    }
}
