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
            swipeDismissBehavior.c = true;
            // The parent must not intercept the touch stream while the view is dragged, or a
            // scrolling parent could take the gesture.
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.c = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int i) {
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2) {
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        float f = swipeDismissBehavior.e * width;
        float width2 = view.getWidth() * swipeDismissBehavior.f;
        // Alpha stays 1 up to the first threshold, is 0 past the second, and falls linearly
        // between them. Example: with thresholds of 20 and 100 px, a 60 px drag gives alpha 0.5.
        float abs = Math.abs(i - this.initialLeft);
        if (abs <= f) {
            view.setAlpha(1.0f);
        } else if (abs >= width2) {
            view.setAlpha(0.0f);
        } else {
            float f2 = (abs - f) / (width2 - f);
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - f2), 1.0f));
        }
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
            // Layout direction 1 is right-to-left, which mirrors the accepted fling direction.
            int i = view.getLayoutDirection() == 1 ? 1 : 0;
            int i2 = swipeDismissBehavior.d;
            // With a fling, value 2 dismisses in either direction, 0 and 1 accept one direction
            // each (swapped under RTL), and any other value never dismisses.
            if (i2 == 2) {
                z = true;
            } else if (i2 == 0) {
                z = i != 0 ? f < 0.0f : f > 0.0f;
            } else if (i2 == 1) {
                z = i != 0 ? f > 0.0f : f < 0.0f;
            } else {
                z = false;
            }
        } else {
            // Without a fling, dismiss only once dragged at least half the view's width.
            z = Math.abs(view.getLeft() - this.initialLeft) >= Math.round(view.getWidth() * 0.5f);
        }
        // The target is the start position, or one full width to the left or right. Example:
        // initialLeft 0, width 300, a leftward dismiss gives -300.
        if (!z) {
            width = this.initialLeft;
        } else if (f < 0.0f || view.getLeft() < this.initialLeft) {
            width = this.initialLeft - width2;
        } else {
            width = width2 + this.initialLeft;
        }
        // The animation runnable is posted only when settling begins, and it carries whether this
        // release dismisses.
        if (swipeDismissBehavior.a.o(width, view.getTop())) {
            AnimationRunnable animationRunnable = new AnimationRunnable(swipeDismissBehavior, view, z);
            WeakHashMap weakHashMap2 = ViewUtil.viewTags;
            view.postOnAnimation(animationRunnable);
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        int i2 = this.activePointerId;
        // A view can be captured only by the pointer already tracking it, or by any pointer when
        // none is.
        if (i2 == -1 || i2 == i) {
            return this.behavior.s(view);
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
        int i4 = this.behavior.d;
        if (i4 == 0) {
            if (i3 != 0) {
                i2 = this.initialLeft - view.getWidth();
                width = this.initialLeft;
            } else {
                i2 = this.initialLeft;
                width = view.getWidth() + i2;
            }
        } else if (i4 != 1) {
            i2 = this.initialLeft - view.getWidth();
            width = view.getWidth() + this.initialLeft;
        } else if (i3 != 0) {
            i2 = this.initialLeft;
            width = view.getWidth() + i2;
        } else {
            i2 = this.initialLeft - view.getWidth();
            width = this.initialLeft;
        }
        // The left edge is limited to at most one width from the start, on one or both sides.
        // Example: start 0, width 300, both directions gives [-300, 300].
        return Math.min(Math.max(i2, i), width);
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        // The vertical position is pinned, so the drag is horizontal only.
        return view.getTop();
    }
}
