/*
 * Collects dialog settings in params and turns them into an AndroidX AlertDialog on demand.
 */
package com.bravirio.app.support;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Fill params, then create() builds the AndroidX dialog. The negative button only closes it.
 */
public final class AlertDialogBuilder {
    public final Context context;
    public final AlertDialogParams params = new AlertDialogParams();

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        // params is read only at this moment, so changes made after create() do not reach that
        // dialog. A null title, message, view or button text leaves that part out, as
        // AlertDialog.Builder does.
        return new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setView(params.view)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, null)
                .create();
    }
}
