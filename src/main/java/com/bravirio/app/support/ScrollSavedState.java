/*
 * Saved view state that adds a scroll offset and a position to the parent state, written to a
 * Parcel and restored from one.
 */
package com.bravirio.app.support;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class ScrollSavedState extends AbsSavedState {

		public static final Parcelable.Creator<ScrollSavedState> CREATOR = new ParcelableCreator(17);

		public float scrollOffset;
		public int position;

		public ScrollSavedState(ViewSavedState superSavedState) {
			super(superSavedState);
		}

		public ScrollSavedState(Parcel source) {
			super((Parcelable) source.readParcelable(ScrollSavedState.class.getClassLoader()));
			// Fields are read in write order: parent state, then the float, then the int. Changing
			// one order without the other corrupts restores.
			scrollOffset = source.readFloat();
			position = source.readInt();
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeFloat(scrollOffset);
			dest.writeInt(position);
		}
	}
