/*
 * MainActivity gives each of its buttons its own ClickListener with a fixed code, and onClick
 * picks the action from that code. Several codes share an action: 1 and 10 refresh the status, and
 * 12 and 14 copy the last voucher's code. Any code not listed, such as 15, falls to the default
 * branch and shares the last voucher. Long work, such as the printer test and voucher creation,
 * goes to the activity's executor, with the button disabled first.
 */
package com.bravirio.app.support;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bravirio.app.HistoryActivity;
import com.bravirio.app.MainActivity;
import com.bravirio.app.PrinterActivity;
import com.bravirio.app.ThemeActivity;

/**
 * One listener class serves MainActivity's buttons; code picks the action.
 */
public final class ClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int code;

    public ClickListener(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        MainActivity host = this.activity;
        switch (this.code) {
            case 0:
                host.startActivity(new Intent(host, PrinterActivity.class));
                break;
            case 1:
            case 10:
                host.refreshStatus();
                break;
            case 2:
                host.verifyLicense(false);
                break;
            case 3:
                host.showActivationDialog();
                break;
            case 4:
                // FILTER_ALL is passed for code 4, while codes 5 and 6 pass the fixed values 2000
                // and 3000.
                host.setPriceFilter(MainActivity.FILTER_ALL);
                break;
            case 5:
                host.setPriceFilter(2000);
                break;
            case 6:
                host.setPriceFilter(3000);
                break;
            case 7: {
                String mac = host.prefManager.getPrinterMac();
                // Without a saved printer only a toast is shown; the button comes back with the
                // result (PrintTask mode 4).
                if (StringUtils.isBlank(mac)) {
                    Toast.makeText(host, "Pilih printer Bluetooth terlebih dahulu", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Disabling the button before queuing keeps repeated taps from starting more tests
                // until it is enabled again.
                host.btnSettingsTestPrint.setEnabled(false);
                Toast.makeText(host, "Menghubungkan ke printer...", Toast.LENGTH_SHORT).show();
                host.executor.execute(new RouterSyncTask(mac, host, 1));
                break;
            }
            case 8:
                // The search text is trimmed, so leading or trailing spaces do not change the
                // filter.
                host.filterVouchers(StringUtils.trim(host.etSearchVoucher.getText().toString()).toString());
                break;
            case 9:
                // Started through the activity result launcher, so MainActivity is called back
                // when ThemeActivity finishes.
                host.activityResultLauncher.launch(new Intent(host, ThemeActivity.class));
                break;
            case 11: {
                // The button stays disabled until the worker's result restores its label.
                VoucherType type = host.packageList.get(host.spinnerPackages.getSelectedItemPosition());
                // The current label is captured before it is replaced, so the worker can put it
                // back.
                String label = host.btnGenerateOne.getText().toString();
                host.btnGenerateOne.setEnabled(false);
                host.btnGenerateOne.setText("Membuat voucher...");
                host.executor.execute(new VoucherWorker(type, host, label, 3));
                break;
            }
            case 12:
            case 14:
                // These codes read lastVoucher, so they assume a voucher has already been made.
                host.copyVoucherCode(host.lastVoucher.getCode());
                break;
            case 13:
                new MainActivityHandler(host, 1).handleAction(host.lastVoucher);
                break;
            case 16:
                host.startActivity(new Intent(host, HistoryActivity.class));
                break;
            default:
                // For example, code 15 or any unlisted code lands here and shares lastVoucher.
                host.shareVoucher(host.lastVoucher);
                break;
        }
    }
}
