/*
 * Adapts a platform ActionProvider so that its visibility changes refresh the owning menu, once
 * menuOwner has been set.
 */
package com.bravirio.app.support;

import android.view.ActionProvider;

public final class ActionProviderBridge extends ActionProviderBase implements ActionProvider.VisibilityListener {
    public PrefManager menuOwner;
    public final ActionProvider provider;

    public ActionProviderBridge(ActionProviderOwner owner, ActionProvider provider) {
        super();
        this.provider = provider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean isVisible) {
        PrefManager owner = this.menuOwner;
        if (owner != null) {
            MenuModel menu = ((MenuPresenterHolder) owner.target).menu;
            // The menu is marked stale before onItemsChanged so the refresh sees the change. While
            // menuOwner is null, the event is dropped.
            menu.visibleItemsStale = true;
            menu.onItemsChanged(true);
        }
    }
}
