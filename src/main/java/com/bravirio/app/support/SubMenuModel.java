package com.bravirio.app.support;

public abstract class SubMenuModel extends MenuModel {
    public MenuModel host;
    public MenuItemModel header;
}
