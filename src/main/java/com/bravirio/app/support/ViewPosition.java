/*
 * Stores the left and top of an ItemHolder's itemView as plain fields. Each captureBounds call
 * overwrites them, so only the latest snapshot is kept.
 */
package com.bravirio.app.support;

import android.view.View;

/**
 * Holds the left/top position read from a holder's view.
 */
public class ViewPosition {
    public int left;
    public int top;

    /**
     * Snapshot the view's current left and top from the holder.
     */
    public void captureBounds(ItemHolder holder) {
        View view = holder.itemView;
        this.left = view.getLeft();
        this.top  = view.getTop();
        // right / bottom are read but not stored
        int right    = view.getRight();
        int bottom = view.getBottom();

    }
}
