package com.bravirio.app.support;

import android.view.ViewGroup;

/**
 * Layout params that carry a behavior object next to width and height.
 */
public final class ChildParams extends ViewGroup.LayoutParams {
    public Object behavior;

    public ChildParams(int width, int height) {
        super(width, height);
    }
}
