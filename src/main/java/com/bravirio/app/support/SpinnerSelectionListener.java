package com.bravirio.app.support;

import android.view.View;
import android.widget.AdapterView;

import com.bravirio.app.MainActivity;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final MainActivity activity;

    public SpinnerSelectionListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.updatePackageInfo(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        activity.updatePackageInfo(-1);
    }
}
