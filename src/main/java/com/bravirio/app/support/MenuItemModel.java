package com.bravirio.app.support;

public final class MenuItemModel {
    public int itemId;
}
