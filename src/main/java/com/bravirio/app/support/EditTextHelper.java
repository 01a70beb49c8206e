package com.bravirio.app.support;

import android.widget.EditText;

/**
 * Constructed from an EditText and a kind value, with no other members.
 */
public final class EditTextHelper {
    public EditTextHelper(EditText editText, int kind) {
    }
}
