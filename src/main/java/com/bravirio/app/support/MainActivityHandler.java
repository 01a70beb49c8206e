/*
 * Connects MainActivity to four callbacks: activity results, bottom navigation tab switches,
 * voucher item actions and status messages. Each callback reads and writes the activity's public
 * views, prefManager, dbHelper and voucherList directly, so this handler holds no state except the
 * activity and mode. Switching tabs hides all three tab containers before showing one, then fills
 * the newly shown tab from the database or from stored preferences. handleAction uses mode to
 * choose between copying a voucher code and opening a detail dialog with a QR image. showMessage
 * hands its work to the UI thread.
 */
package com.bravirio.app.support;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationBarView;
import com.bravirio.app.MainActivity;
import com.bravirio.app.R;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Unit;

public final class MainActivityHandler implements NavigationBarView.OnItemSelectedListener , ItemAction , StatusCallback , ActivityResultCallback<ActivityResult> {

		/**
		 * Used only by handleAction: 1 opens the voucher detail dialog, and any other value copies
		 * the voucher code.
		 */
		public final int mode;
		/**
		 * Every callback works through this activity's fields, so they must be set up before any
		 * callback fires.
		 */
		public final MainActivity activity;

		public MainActivityHandler(MainActivity activity, int mode) {
			this.mode = mode;
			this.activity = activity;
		}

		@Override
		public void onActivityResult(ActivityResult result) {
			int resultCode = result.getResultCode();
			MainActivity host = this.activity;
            // On OK the whole activity is recreated. Any other result code only reloads
            // packages and status on the existing screen.
            if (resultCode == Activity.RESULT_OK) {
				host.recreate();
            } else {
				host.refreshPackages();
				host.refreshStatus();
            }
		}

		/**
		 * All three tabs are hidden before the chosen one is shown, so at most one is visible. The
		 * three known items return true, any other item false.
		 */
		@Override
		public boolean onNavigationItemSelected(MenuItem item) {
			MainActivity activity = this.activity;
			// Stays false for the voucher, history and settings ids. Only the final else sets it,
			// which makes the method return false.
			boolean unknownItem = false;
            activity.tabVoucher.setVisibility(View.GONE);
            activity.tabHistory.setVisibility(View.GONE);
            activity.tabSettings.setVisibility(View.GONE);
            int itemId = item.getItemId();
            if (itemId == R.id.menu_nav_voucher) {
                activity.tabVoucher.setVisibility(View.VISIBLE);
                activity.tvAppSubtitle.setText("Kasir Hotspot Voucher");
                // The package list is refreshed each time the voucher tab is selected, not only
                // the first time.
                activity.refreshPackages();
            } else {
                // Remains empty unless the settings branch finds a non-null "printer_name" in
                // preferences.
                String printerName = "";
                if (itemId == R.id.menu_nav_history) {
                    activity.tabHistory.setVisibility(View.VISIBLE);
                    activity.tvAppSubtitle.setText("Riwayat Penjualan Voucher");
                    // history is the activity's own voucherList, so the clear and addAll below
                    // change that list in place.
                    ArrayList history = activity.voucherList;
                    // totalSold is the sale count and totalRevenue the revenue. Under an English
                    // default locale, "%,d" turns 1234500 into "1,234,500" before
                    // CurrencyFormatter.format.
                    RevenueSummary summary = activity.dbHelper.getRevenueSummary();
                    int count = summary.totalSold.intValue();
                    String revenue = CurrencyFormatter.format(String.format("%,d", summary.totalRevenue.intValue()));
                    activity.tvTotalRevenue.setText("Rp ".concat(revenue));
                    activity.tvTotalCount.setText(count + " Voucher");
                    // Clearing first replaces the contents with the result of getAllSales, so
                    // selecting the tab again does not add the same sales twice.
                    history.clear();
                    history.addAll(activity.dbHelper.getAllSales());
                    // filterVouchers runs with an empty string over the list that was just
                    // reloaded.
                    activity.filterVouchers("");
                } else if (itemId == R.id.menu_nav_settings) {
                    activity.tabSettings.setVisibility(View.VISIBLE);
                    activity.tvAppSubtitle.setText("Pengaturan & Info Sistem");
                    String warungName = activity.prefManager.getWarungName();
                    // A blank stored name shows "Warung Hotspot" instead.
                    activity.tvSettingsWarungName.setText(StringUtils.isBlank(warungName) ? "Warung Hotspot" : warungName);
                    // Read straight from the SharedPreferences behind prefManager.target. A
                    // missing key and a null value both end up as "".
                    String licenseKey = ((SharedPreferences) activity.prefManager.target).getString("warung_license_key", "");
                    if (licenseKey == null) {
                        licenseKey = "";
                    }
                    activity.tvSettingsLicenseKey.setText("Kode Lisensi: ".concat(licenseKey));
                    // The abbreviated id is followed by "..." in the label, after the device name.
                    String shortDeviceId = StringUtils.abbreviate(DeviceInfo.getDeviceId(activity));
                    activity.tvSettingsDeviceId.setText("Perangkat Terikat: " + DeviceInfo.getDeviceName() + " (" + shortDeviceId + "...)");
                    // The badge text and color depend only on isLicenseBlocked. The active case
                    // uses the same color as an online router status below.
                    boolean blocked = activity.prefManager.isLicenseBlocked();
                    if (blocked) {
                        activity.tvSettingsStatusBadge.setText("\ud83d\udd34 DITANGGUHKAN");
                        activity.tvSettingsStatusBadge.setTextColor(Color.parseColor("#E11D48"));
                    } else {
                        activity.tvSettingsStatusBadge.setText("\ud83d\udfe2 AKTIF");
                        activity.tvSettingsStatusBadge.setTextColor(Color.parseColor("#059669"));
                    }
                    String storedPrinterName = ((SharedPreferences) activity.prefManager.target).getString("printer_name", "");
                    if (storedPrinterName != null) {
                        printerName = storedPrinterName;
                    }
                    String printerMac = activity.prefManager.getPrinterMac();
                    // Label choice: the stored name when it is not blank, else the MAC. For
                    // example, a blank name with a non-blank MAC shows "Printer: " plus the MAC.
                    // When both are blank, the not-connected hint is shown.
                    if (StringUtils.isBlank(printerName) && StringUtils.isBlank(printerMac)) {
                        activity.tvSettingsPrinterName.setText("Printer: Belum Terhubung (Klik 'Pilih Printer')");
                    } else {
                        if (StringUtils.isBlank(printerName)) {
                            printerName = printerMac;
                        }
                        activity.tvSettingsPrinterName.setText("Printer: ".concat(printerName));
                    }
                    // Theme keys match those applied by ThemeClickListener. Any value without a
                    // case, including "blue", keeps the "Ocean Blue" label.
                    String theme = ((SharedPreferences) activity.prefManager.target).getString("app_theme", "blue");
                    if (theme == null) {
                        theme = "blue";
                    }
                    String themeLabel = "Ocean Blue";
                    switch (theme) {
                        case "orange":
                            themeLabel = "Sunset Orange";
                            break;
                        case "purple":
                            themeLabel = "Royal Purple";
                            break;
                        case "red":
                            themeLabel = "Crimson Red";
                            break;
                        case "dark":
                            themeLabel = "Midnight Dark";
                            break;
                        case "green":
                            themeLabel = "Emerald Green";
                            break;
                        default:
                            break;
                    }
                    activity.tvSettingsCurrentTheme.setText("Tema Aktif: " + themeLabel + " (Klik untuk ganti)");
                    String routerIp = activity.prefManager.getRouterIp();
                    // 8728 is used when "router_port" has never been stored.
                    int routerPort = ((SharedPreferences) activity.prefManager.target).getInt("router_port", 8728);
                    activity.tvSettingsRouterIp.setText("Gateway: " + routerIp + " : " + routerPort);
                    // The router status reuses the toolbar's current text. Its color is decided
                    // only by whether that text contains "Online", so any other wording gets the
                    // second color.
                    activity.tvSettingsRouterStatus.setText(activity.tvToolbarStatusText.getText());
                    CharSequence statusText = activity.tvToolbarStatusText.getText();
                    boolean online = StringUtils.contains(statusText, "Online");
                    if (online) {
                        activity.tvSettingsRouterStatus.setTextColor(Color.parseColor("#059669"));
                    } else {
                        activity.tvSettingsRouterStatus.setTextColor(Color.parseColor("#E11D48"));
                    }
                } else {
                    unknownItem = true;
                }
            }
			// Returning true for a known item lets the navigation bar mark that item as selected.
			return !unknownItem;
		}

		@Override
		public Object handleAction(Object item) {
			MainActivity host = this.activity;
            GeneratedVoucher voucher = (GeneratedVoucher)item;
            switch(mode) {
               // Written first, but a Java switch still reaches default only when mode is not 1,
               // so every other mode copies the code.
               default: {
				   host.copyVoucherCode(voucher.getCode());
                  break;
               }
               case 1: {
                  AlertDialogBuilder builder = new AlertDialogBuilder(host);
                  View dialogView = host.getLayoutInflater().inflate(R.layout.dialog_voucher_detail, null, false);
                  ImageView qrView = dialogView.findViewById(R.id.ivDialogQr);
                  TextView codeView = dialogView.findViewById(R.id.tvDialogCode);
                  TextView detailsView = dialogView.findViewById(R.id.tvDialogDetails);
                  MaterialButton dialogCopyButton = dialogView.findViewById(R.id.btnDialogCopy);
                  MaterialButton dialogWaButton = dialogView.findViewById(R.id.btnDialogWa);
                  codeView.setText(voucher.getCode());
                  String timeLimit = "";
                  // Formatted the same way as the history revenue. For example, price 5000 becomes
                  // "5,000" under an English default locale and is then passed to
                  // CurrencyFormatter.format.
                  String formattedPrice = CurrencyFormatter.format(String.format("%,d", voucher.getPrice()));
                  // A blank time limit becomes "Unlimited". For example, a blank limit with price
                  // 5000 gives "Unlimited • Rp " followed by the formatted "5,000".
                  if(!StringUtils.isBlank(voucher.getTimeLimit())) {
                     timeLimit = voucher.getTimeLimit();
                  } else {
                     timeLimit = "Unlimited";
                  }

                  StringBuilder details = new StringBuilder();
                  details.append(timeLimit).append(" • Rp ").append(formattedPrice);
                  detailsView.setText(details.toString());
                  PrefManager prefManager = host.prefManager;
                  // A null prefManager is passed to failMissingView with the field name, and the
                  // dialog is never built or shown.
                  if(prefManager == null) {
                     ContextCompatUtils.failMissingView("prefManager");
                     throw null;
                  }

                  // The QR encodes the DNS name, code and password at size 380. If it returns
                  // null, the ImageView keeps whatever its layout gives it.
                  Bitmap qrBitmap = QrCodeGenerator.createBitmap(prefManager.getDnsName(), voucher.getCode(), voucher.getPassword(), 380);
                  if(qrBitmap != null) {
                     qrView.setImageBitmap(qrBitmap);
                  }

                  // Both views get a VoucherClickListener for the same voucher. Index 0 is used
                  // for the QR image and 1 for the code text.
                  qrView.setOnClickListener(new VoucherClickListener(host, 0, voucher));
                  codeView.setOnClickListener(new VoucherClickListener(host, 1, voucher));
                  builder.params.view = dialogView;
                  // The dialog is created before the button listeners because each
                  // DialogActionListener receives this dialog instance.
                  AlertDialog dialog = builder.create();
                  dialogCopyButton.setOnClickListener(new DialogActionListener(host, voucher, dialog, 0));
                  dialogWaButton.setOnClickListener(new DialogActionListener(host, voucher, dialog, 1));
                  dialog.show();
               }
            }

			return Unit.INSTANCE;
		}

		/**
		 * flag must be a Boolean and text a String, or the casts throw. The work runs through
		 * runOnUiThread, so background threads can call this to update the UI.
		 */
		public Object showMessage(Object flag , Serializable text) {
            boolean enabled = (Boolean)flag;
            String message = (String)text;
            MainActivity host = this.activity;
            host.runOnUiThread(new ShowMessageRunnable(host, message, enabled));
			return Unit.INSTANCE;
		}
	}
