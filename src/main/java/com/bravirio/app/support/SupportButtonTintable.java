/*
 * Contract for reading and setting a button tint list and for setting the PorterDuff mode that
 * applies it.
 */
package com.bravirio.app.support;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface SupportButtonTintable {
    ColorStateList getSupportButtonTintList();
    void setSupportButtonTintList(ColorStateList tint);
    void setSupportButtonTintMode(PorterDuff.Mode tintMode);
}
