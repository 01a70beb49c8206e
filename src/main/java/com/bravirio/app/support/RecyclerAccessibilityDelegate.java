package com.bravirio.app.support;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

/**
 * Every callback first looks for a delegate recorded for the view in delegates and forwards to it.
 * Without one, it uses the default behaviour. The weak keys let entries go once a view is no
 * longer referenced.
 */
public final class RecyclerAccessibilityDelegate extends AccessibilityDelegateBase {
		public final RecyclerHost recyclerHost;
		public final WeakHashMap delegates = new WeakHashMap();

		public RecyclerAccessibilityDelegate(RecyclerHost host) {
			this.recyclerHost = host;
		}

		/**
		 * Returns null when no delegate is recorded for the view.
		 */
		private  final AccessibilityDelegateBase hostDelegate(View view) {
			return (AccessibilityDelegateBase)this.delegates.get(view);
		}

		@Override
  public final boolean dispatchPopulateAccessibilityEvent(View viewGroup, AccessibilityEvent event) {
            AccessibilityDelegateBase delegate = this.hostDelegate(viewGroup);
            // The fallback here is originalDelegate, not super, as it is in
            // onRequestSendAccessibilityEvent.
            return delegate != null? delegate.dispatchPopulateAccessibilityEvent(viewGroup, event):originalDelegate.dispatchPopulateAccessibilityEvent(viewGroup, event);
         }

         @Override
		public final PrefManager getAccessibilityNodeProvider(View view) {
			AccessibilityDelegateBase delegate = this.hostDelegate(view);
			return  delegate != null? delegate.getAccessibilityNodeProvider(view):super.getAccessibilityNodeProvider(view);
		}

		 @Override
       public final void onInitializeAccessibilityEvent(View viewGroup, AccessibilityEvent event) {
            AccessibilityDelegateBase delegate = this.hostDelegate(viewGroup);
            if(delegate != null) {
               delegate.onInitializeAccessibilityEvent(viewGroup, event);
            } else {
               super.onInitializeAccessibilityEvent(viewGroup, event);
            }

         }

		@Override
		public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
			AccessibilityNodeInfo nodeInfo = info.info;
			RecyclerHost owner = this.recyclerHost;
			RecyclerView recyclerView = owner.recyclerView;
			// When hasPendingAdapterUpdates() is true or there is no layout manager, only the
			// original delegate fills the node.
			boolean ignored = recyclerView.hasPendingAdapterUpdates();
			View.AccessibilityDelegate original = this.originalDelegate;
			if (!ignored && recyclerView.getLayoutManager() != null) {
				AccessibilityDelegateBase delegate = this.hostDelegate(host);
				if (delegate != null) {
					delegate.onInitializeAccessibilityNodeInfo(host, info);
					return;
				}

				// The original delegate takes the unwrapped platform node, not the wrapper.
				original.onInitializeAccessibilityNodeInfo(host, nodeInfo);
				return;
			}

			original.onInitializeAccessibilityNodeInfo(host, nodeInfo);
		}

      @Override
       public final void onPopulateAccessibilityEvent(View viewGroup, AccessibilityEvent event) {
            AccessibilityDelegateBase delegate = this.hostDelegate(viewGroup);
            if(delegate != null) {
               delegate.onPopulateAccessibilityEvent(viewGroup, event);
            } else {
               super.onPopulateAccessibilityEvent(viewGroup, event);
            }

         }

      @Override
       public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View child, AccessibilityEvent event) {
            AccessibilityDelegateBase delegate = this.hostDelegate(viewGroup);
            return delegate != null?delegate.onRequestSendAccessibilityEvent(viewGroup, child, event):originalDelegate.onRequestSendAccessibilityEvent(viewGroup, child, event);
         }

		@Override
		public final boolean performAccessibilityAction(View host, int action, Bundle args) {
			RecyclerHost recyclerHost = this.recyclerHost;
			RecyclerView view = recyclerHost.recyclerView;
			// Same gate as node info: while hasPendingAdapterUpdates() is true or there is no layout
			// manager, only super handles the action.
			if (!view.hasPendingAdapterUpdates() && view.getLayoutManager() != null) {
				AccessibilityDelegateBase delegate = hostDelegate(host);
				boolean mainResult = (delegate != null)
						? delegate.performAccessibilityAction(host, action, args)
						: super.performAccessibilityAction(host, action, args);
				if (mainResult) {
					return true;
				} else {
					// False means neither the recorded delegate nor super handled the action.
					return false;
				}
			} else {
				return super.performAccessibilityAction(host, action, args);
			}
		}

		 @Override
       public final void sendAccessibilityEvent(View view, int eventType) {
            AccessibilityDelegateBase delegate = this.hostDelegate(view);
            if(delegate != null) {
               delegate.sendAccessibilityEvent(view, eventType);
            } else {
               super.sendAccessibilityEvent(view, eventType);
            }

         }

		 @Override
       public final void sendAccessibilityEventUnchecked(View viewGroup, AccessibilityEvent event) {
            AccessibilityDelegateBase delegate = this.hostDelegate(viewGroup);
            if(delegate != null) {
               delegate.sendAccessibilityEventUnchecked(viewGroup, event);
            } else {
               super.sendAccessibilityEventUnchecked(viewGroup, event);
            }

         }
	}
