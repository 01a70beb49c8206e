/*
 * Each listener is built with one row's VoucherType, so a click always acts on that package.
 */
package com.bravirio.app.support;

import android.view.View;

/**
 * A package row's buttons: code 0 runs the adapter's primary action on the row's package, 1 its
 * secondary action.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final PackageAdapter adapter;
    public final VoucherType type;
    public final int code;

    public ActionClickListener(PackageAdapter adapter, VoucherType type, int code) {
        this.adapter = adapter;
        this.type = type;
        this.code = code;
    }

    /**
     * The adapter's action fields are read at click time, and any code other than 0 selects the
     * secondary action.
     */
    @Override
    public void onClick(View view) {
        (code == 0 ? adapter.onPrimaryAction : adapter.onSecondaryAction).onSelected(type);
    }
}
