package com.bravirio.app.support;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

/**
 * Drag callback for a swipe-to-dismiss view. Horizontal movement is measured from the left edge
 * recorded at capture.
 */
public final class SwipeDragCallback extends BaseDragCallback {
    public int activePointerId;
    public final SwipeDismissBehavior behavior;
    public int initialLeft;

    public SwipeDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
        // -1 means no pointer holds the view.
        this.activePointerId = -1;
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View view, int i) {
        this.activePointerId = i;
        // All later offsets and clamp bounds are measured from this left edge, not from 0.
        this.initialLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // The parent must not intercept the touch stream while the view is dragged, or a
            // scrolling parent could take the gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final void onViewDragStateChanged(int i) {
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2) {
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        float abs = Math.abs(i - this.initialLeft);
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        boolean z;
        int width;
        // Releasing frees the capture, so any pointer may start the next drag.
        this.activePointerId = -1;
        int width2 = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        if (f != 0.0f) {
            WeakHashMap weakHashMap = ViewUtil.viewTags;
            // Layout direction 1 is right-to-left.
            int i = view.getLayoutDirection() == 1 ? 1 : 0;
        } else {
            // Without a fling, dismiss only once dragged at least half the view's width.
            z = Math.abs(view.getLeft() - this.initialLeft) >= Math.round(view.getWidth() * 0.5f);
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        int i2 = this.activePointerId;
        // A view can be captured only by the pointer already tracking it, or by any pointer when
        // none is.
        if (i2 == -1 || i2 == i) {
            return this.behavior.canSwipeDismissView(view);
        }
        return false;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        int i2;
        int width;
        WeakHashMap weakHashMap = ViewUtil.viewTags;
        int i3 = 1;
        if (view.getLayoutDirection() != 1) {
            i3 = 0;
        }
        // The swipe direction cannot be read, so the left edge is not limited.
        return i;
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        // The vertical position is pinned, so the drag is horizontal only.
        return view.getTop();
    }
}
