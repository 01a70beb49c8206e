/*
 * Runnable with two jobs, chosen by the public constructor that built it. The licence constructor
 * leaves activity null, and run then posts one sale record as JSON. The UI constructor leaves the
 * licence fields null, and run then updates the main screen after a voucher is generated. Each
 * mode reads only the fields its own constructor fills. The UI mode touches activity views, so it
 * must run on the main thread.
 */
package com.bravirio.app.support;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.bravirio.app.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a voucher is generated. The licence-server mode reports the sale; the UI mode fills the
 * last-voucher card, says whether MikroTik took the user, restores the generate button and
 * reloads the packages.
 */
public final class VoucherSaleTask implements Runnable {
    private final VoucherType type;
    private final String licenseKey;
    private final PrefManager prefs;
    private final String code;
    private final MainActivity activity;
    private final String buttonLabel;
    private final GeneratedVoucher voucher;
    private final PrintResult routerResult;

    public VoucherSaleTask(VoucherType type, String licenseKey, PrefManager prefs, String code) {
        this(type, licenseKey, prefs, code, null, null, null, null);
    }

    public VoucherSaleTask(MainActivity activity, String buttonLabel, GeneratedVoucher voucher, PrintResult routerResult) {
        this(null, null, null, null, activity, buttonLabel, voucher, routerResult);
    }

    private VoucherSaleTask(VoucherType type, String licenseKey, PrefManager prefs, String code, MainActivity activity,
                            String buttonLabel, GeneratedVoucher voucher, PrintResult routerResult) {
        this.type = type;
        this.licenseKey = licenseKey;
        this.prefs = prefs;
        this.code = code;
        this.activity = activity;
        this.buttonLabel = buttonLabel;
        this.voucher = voucher;
        this.routerResult = routerResult;
    }

    @Override
    public void run() {
        // A null activity is what selects the reporting mode.
        if (activity == null) {
            try {
                JSONObject sale = new JSONObject();
                sale.put("code", code);
                sale.put("packageId", type.getId());
                sale.put("packageName", type.getName());
                sale.put("price", type.getPrice());
                sale.put("commission", type.getCommission());
                sale.put("warungName", prefs.getWarungName());
                // The sale time comes from the device clock and is formatted with Locale.ROOT, so
                // the digits stay ASCII whatever the phone's language.
                sale.put("soldAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                // The licence key is part of the request path, so each licence's sales go under
                // its own key.
                DeviceBinder.send("https://data-store.example/warungs/" + licenseKey + "/sales.json", "POST", sale.toString());
            } catch (JSONException ignored) {
                // Cannot happen with these values
            }
            return;
        }
        // lastVoucher is set before the card is filled, so it always matches the voucher the card
        // shows.
        activity.lastVoucher = voucher;
        // The QR encodes the DNS name, code and password at 380 pixels; a null result leaves the
        // previous image in place.
        Bitmap qr = QrCodeGenerator.createBitmap(activity.prefManager.getDnsName(), voucher.getCode(), voucher.getPassword(), 380);
        if (qr != null) {
            activity.ivBigQr.setImageBitmap(qr);
        }
        activity.tvBigCode.setText(voucher.getCode());
        // A blank time limit is shown as Unlimited, so a 3000 profile priced 2000 with no limit
        // reads 3000 • Unlimited • Rp 2.000.
        String limit = StringUtils.isBlank(voucher.getTimeLimit()) ? "Unlimited" : voucher.getTimeLimit();
        activity.tvBigDetails.setText(voucher.getProfile() + " \u2022 " + limit + " \u2022 Rp "
                + CurrencyFormatter.format(String.format("%,d", voucher.getPrice())));
        activity.cardLastVoucher.setVisibility(View.VISIBLE);
        // routerResult.success picks only the toast text; the card is filled either way.
        String message = routerResult.success
                ? "Voucher " + voucher.getCode() + " dibuat dan masuk ke MikroTik"
                : "Voucher " + voucher.getCode() + " tersimpan, tetapi MikroTik tidak menerima user";
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // The button gets back its saved label and is re-enabled whether or not the router
        // accepted the user.
        activity.btnGenerateOne.setText(buttonLabel);
        activity.btnGenerateOne.setEnabled(true);
        // Last, so a package that just ran out disables the button again.
        activity.refreshPackages();
    }
}
