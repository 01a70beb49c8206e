/*
 * Converts a recorded Picture into a Bitmap through Bitmap.createBitmap.
 */
package com.bravirio.app.support;

import android.graphics.Bitmap;
import android.graphics.Picture;

public abstract class PictureUtils {
    public static Bitmap toBitmap(Picture picture) {
        return Bitmap.createBitmap(picture);
    }
}
