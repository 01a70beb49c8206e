package com.bravirio.app.support;

import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.bravirio.app.SettingsActivity;

/**
 * The owner's package rows: mode 0 deletes the package, mode 1 asks for a new quota. Both save
 * packages_json and refresh the list and the summary.
 */
public final class ProfileSelectListener {
    public final SettingsActivity settings;
    public final int mode;

    public ProfileSelectListener(SettingsActivity settings, int mode) {
        this.settings = settings;
        this.mode = mode;
    }

    public void onSelected(VoucherType type) {
        if (mode == 0) {
            settings.packages.remove(type);
            save();
            Toast.makeText(settings, "Paket '" + type.getName() + "' dihapus", Toast.LENGTH_SHORT).show();
            return;
        }
        EditText input = new EditText(settings);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(type.getQuota()));
        AlertDialogBuilder builder = new AlertDialogBuilder(settings);
        builder.params.title = "Kuota Baru: " + type.getName();
        builder.params.view = input;
        builder.params.positiveButtonText = "Simpan";
        // The initial quota counts what is left plus what was sold, as the licence server's
        // packages do. Text that is not a number keeps the current quota.
        builder.params.positiveButtonListener = (dialog, which) -> {
            Integer quota = IntParser.parseIntOrNull(StringUtils.trim(input.getText().toString()).toString());
            type.setQuota(quota != null ? quota : type.getQuota());
            type.setInitialQuota(type.getQuota() + type.getSoldCount());
            save();
        };
        builder.params.negativeButtonText = "Batal";
        builder.create().show();
    }

    private void save() {
        settings.prefManager.savePackages(settings.packages);
        settings.refreshPackages();
        settings.updateSummary();
    }
}
