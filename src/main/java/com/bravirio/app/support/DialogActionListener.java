/*
 * One listener per button in the voucher detail dialog, each built with the voucher it acts on.
 */
package com.bravirio.app.support;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bravirio.app.MainActivity;

/**
 * The voucher detail dialog's buttons: mode 0 copies the code, 1 shares it; either closes the
 * dialog.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final MainActivity activity;
    public final GeneratedVoucher voucher;
    public final AlertDialog dialog;
    public final int mode;

    public DialogActionListener(MainActivity activity, GeneratedVoucher voucher, AlertDialog dialog, int mode) {
        this.activity = activity;
        this.voucher = voucher;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.copyVoucherCode(voucher.getCode());
        } else {
            activity.shareVoucher(voucher);
        }
        // The dialog closes after either action, so the copy or share always runs before the
        // dismissal.
        dialog.dismiss();
    }
}
