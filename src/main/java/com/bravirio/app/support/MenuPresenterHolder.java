package com.bravirio.app.support;

public final class MenuPresenterHolder {
    public MenuModel menu;
}
