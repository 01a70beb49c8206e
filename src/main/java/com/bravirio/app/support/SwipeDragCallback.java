/*
 * Drag-helper callback that lets a view be dragged sideways while its vertical position stays
 * fixed. It holds capture for one pointer at a time and asks the SwipeDismissBehavior whether a
 * view may be dragged.
 */
package com.bravirio.app.support;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Drag callback for a swipe-to-dismiss view. The left edge is recorded at capture, though nothing
 * here reads it back.
 */
public final class SwipeDragCallback extends BaseDragCallback {
    /**
     * Pointer that holds the capture, or -1 when none does; set in onViewCaptured and cleared in
     * onViewReleased.
     */
    public int activePointerId;
    public final SwipeDismissBehavior behavior;
    public int initialLeft;

    public SwipeDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.initialLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            // Stops parents from intercepting the rest of the gesture, so a scrolling parent
            // cannot take over mid-drag.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        this.activePointerId = -1;
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        // With no capture (-1) any pointer may try; while a pointer holds it, only that pointer
        // passes, and the behavior still has the final say.
        int currentPointerId = this.activePointerId;
        if (currentPointerId == -1 || currentPointerId == pointerId) {
            return this.behavior.canSwipeDismissView(view);
        }
        return false;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        // The swipe direction cannot be read, so the left edge is not limited.
        return left;
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }
}
