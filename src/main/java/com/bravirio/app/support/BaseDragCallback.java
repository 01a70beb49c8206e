/*
 * Abstract callbacks for dragging a child view. Subclasses decide which view a pointer may
 * capture, and clamp each proposed left and top. They also react to capture, movement, release
 * velocity and drag state changes, and report the horizontal drag range.
 */
package com.bravirio.app.support;

import android.view.View;

/**
 * Base of the drag callbacks.
 */
public abstract class BaseDragCallback {
    public abstract int getViewHorizontalDragRange(View view);

    public abstract void onViewCaptured(View view, int pointerId);

    public abstract void onViewDragStateChanged(int state);

    public abstract void onViewPositionChanged(View view, int left, int top);

    public abstract void onViewReleased(View view, float xVelocity, float yVelocity);

    public abstract boolean tryCaptureView(View view, int pointerId);

    public abstract int clampViewPositionHorizontal(View view, int left);

    public abstract int clampViewPositionVertical(View view, int top);
}
