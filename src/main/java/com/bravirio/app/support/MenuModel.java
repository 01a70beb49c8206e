package com.bravirio.app.support;

public abstract class MenuModel {
    public boolean visibleItemsStale;

    public abstract void onItemsChanged(boolean structureChanged);

    public abstract MenuState getState();
}
