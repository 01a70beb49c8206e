/*
 * Abstract mirror of the platform accessibility delegate callbacks. The optional hooks have empty
 * defaults: the event and send methods do nothing, performAccessibilityAction returns false to
 * mean the action was not handled, and getAccessibilityNodeProvider returns null. Subclasses must
 * supply event dispatch, node info setup and the request-send decision. originalDelegate is a
 * plain platform delegate created with each instance.
 */
package com.bravirio.app.support;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public abstract class AccessibilityDelegateBase {
    public final View.AccessibilityDelegate originalDelegate = new View.AccessibilityDelegate();

    public abstract boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event);

    public PrefManager getAccessibilityNodeProvider(View host) {
        return null;
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    public abstract void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info);

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    public abstract boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event);

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return false;
    }

    public void sendAccessibilityEvent(View host, int eventType) {
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
    }
}
