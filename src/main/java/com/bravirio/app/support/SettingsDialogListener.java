package com.bravirio.app.support;

import android.content.DialogInterface;
import android.widget.Toast;

import com.bravirio.app.SettingsActivity;

/**
 * Mode 1, the reset dialog's "Hapus": empties the sales history and shows the new summary.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int mode;

    public SettingsDialogListener(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dbHelper.clearSales();
        activity.updateSummary();
        Toast.makeText(activity, "Seluruh riwayat penjualan dihapus", Toast.LENGTH_SHORT).show();
    }
}
