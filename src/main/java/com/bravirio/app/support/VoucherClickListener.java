/*
 * One click handler for two views of a voucher, fixed at construction: mode 0 passes the whole
 * voucher to the activity's share path, and any other mode passes only its code to the copy path.
 */
package com.bravirio.app.support;

import android.view.View;

import com.bravirio.app.MainActivity;

/**
 * In the voucher detail dialog: mode 0 (the QR) shares the voucher, mode 1 (the code) copies it.
 */
public final class VoucherClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;
    public final GeneratedVoucher voucher;

    public VoucherClickListener(MainActivity activity, int mode, GeneratedVoucher voucher) {
        this.activity = activity;
        this.mode = mode;
        this.voucher = voucher;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.shareVoucher(voucher);
        } else {
            activity.copyVoucherCode(voucher.getCode());
        }
    }
}
