/*
 * Mutable settings that an AlertDialogBuilder reads once, when create() is called.
 */
package com.bravirio.app.support;

import android.content.DialogInterface;
import android.view.View;

/**
 * What an AlertDialogBuilder puts into its dialog; unset parts are left out.
 */
public final class AlertDialogParams {
    public CharSequence title;
    public CharSequence message;
    public View view;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    /**
     * This button gets no listener of its own and only dismisses the dialog.
     */
    public CharSequence negativeButtonText;
}
