/*
 * Parcelable marker type for saved view state; it adds no members of its own.
 */
package com.bravirio.app.support;

import android.os.Parcelable;

public interface ViewSavedState extends Parcelable {
}
