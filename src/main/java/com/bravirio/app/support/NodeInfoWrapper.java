package com.bravirio.app.support;

import android.view.accessibility.AccessibilityNodeInfo;

public final class NodeInfoWrapper {
    public AccessibilityNodeInfo info;
}
