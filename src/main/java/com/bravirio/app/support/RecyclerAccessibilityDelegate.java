/*
 * Routes RecyclerView accessibility callbacks to delegates stored per view. Each callback looks up
 * the view in a weak map and forwards to the stored delegate if there is one. Otherwise it falls
 * back to super or to originalDelegate. Node info and actions are routed only when the
 * RecyclerView has no pending adapter updates and has a layout manager. In every other state they
 * go straight to the fallback.
 */
package com.bravirio.app.support;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public final class RecyclerAccessibilityDelegate extends AccessibilityDelegateBase {
		public final RecyclerHost recyclerHost;
		/**
		 * Weak keys mean an entry is dropped once its view is no longer strongly reachable
		 * elsewhere. This map does not keep detached item views alive.
		 */
		public final WeakHashMap delegates = new WeakHashMap();

		public RecyclerAccessibilityDelegate(RecyclerHost host) {
			this.recyclerHost = host;
		}

		/**
		 * Returns null when no delegate is stored for the view, which sends every caller to its
		 * fallback.
		 */
		private  final AccessibilityDelegateBase hostDelegate(View view) {
			return (AccessibilityDelegateBase)this.delegates.get(view);
		}

		@Override
  public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            AccessibilityDelegateBase delegate = this.hostDelegate(host);
            // The fallback is originalDelegate here rather than super, and the same holds for
            // onRequestSendAccessibilityEvent.
            return delegate != null? delegate.dispatchPopulateAccessibilityEvent(host, event):originalDelegate.dispatchPopulateAccessibilityEvent(host, event);
         }

         @Override
		public final PrefManager getAccessibilityNodeProvider(View view) {
			AccessibilityDelegateBase delegate = this.hostDelegate(view);
			return  delegate != null? delegate.getAccessibilityNodeProvider(view):super.getAccessibilityNodeProvider(view);
		}

		 @Override
       public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            AccessibilityDelegateBase delegate = this.hostDelegate(host);
            if(delegate != null) {
               delegate.onInitializeAccessibilityEvent(host, event);
            } else {
               super.onInitializeAccessibilityEvent(host, event);
            }

         }

		@Override
		public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
			// The wrapped AccessibilityNodeInfo is unwrapped because originalDelegate takes the
			// platform type, not the wrapper.
			AccessibilityNodeInfo nodeInfo = info.info;
			RecyclerView recyclerView = this.recyclerHost.recyclerView;
			// When hasPendingAdapterUpdates() is true or there is no layout manager, only the
			// original delegate fills the node.
			boolean pendingUpdates = recyclerView.hasPendingAdapterUpdates();
			View.AccessibilityDelegate original = this.originalDelegate;
			if (!pendingUpdates && recyclerView.getLayoutManager() != null) {
				AccessibilityDelegateBase delegate = this.hostDelegate(host);
				if (delegate != null) {
					delegate.onInitializeAccessibilityNodeInfo(host, info);
					return;
				}

				// With no stored delegate, originalDelegate fills the node even when the gate is
				// open.
				original.onInitializeAccessibilityNodeInfo(host, nodeInfo);
				return;
			}

			original.onInitializeAccessibilityNodeInfo(host, nodeInfo);
		}

      @Override
       public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            AccessibilityDelegateBase delegate = this.hostDelegate(host);
            if(delegate != null) {
               delegate.onPopulateAccessibilityEvent(host, event);
            } else {
               super.onPopulateAccessibilityEvent(host, event);
            }

         }

      @Override
       public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View child, AccessibilityEvent event) {
            // The lookup uses the parent viewGroup, not the child that sent the event.
            AccessibilityDelegateBase delegate = this.hostDelegate(viewGroup);
            return delegate != null?delegate.onRequestSendAccessibilityEvent(viewGroup, child, event):originalDelegate.onRequestSendAccessibilityEvent(viewGroup, child, event);
         }

		@Override
		public final boolean performAccessibilityAction(View host, int action, Bundle args) {
			RecyclerView recyclerView = this.recyclerHost.recyclerView;
			// Same gate as node info: while hasPendingAdapterUpdates() is true or there is no layout
			// manager, only super handles the action.
			if (!recyclerView.hasPendingAdapterUpdates() && recyclerView.getLayoutManager() != null) {
				AccessibilityDelegateBase delegate = hostDelegate(host);
				// With the gate open, a stored delegate handles the action and no super call
				// follows. With no stored delegate, super is used.
				boolean mainResult = (delegate != null)
						? delegate.performAccessibilityAction(host, action, args)
						: super.performAccessibilityAction(host, action, args);
				if (mainResult) {
					return true;
				} else {
					return false;
				}
			} else {
				return super.performAccessibilityAction(host, action, args);
			}
		}

		 @Override
       public final void sendAccessibilityEvent(View view, int eventType) {
            // Unlike node info and actions, event sending has no pending-update or layout-manager
            // gate.
            AccessibilityDelegateBase delegate = this.hostDelegate(view);
            if(delegate != null) {
               delegate.sendAccessibilityEvent(view, eventType);
            } else {
               super.sendAccessibilityEvent(view, eventType);
            }

         }

		 @Override
       public final void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
            AccessibilityDelegateBase delegate = this.hostDelegate(host);
            if(delegate != null) {
               delegate.sendAccessibilityEventUnchecked(host, event);
            } else {
               super.sendAccessibilityEventUnchecked(host, event);
            }

         }
	}
