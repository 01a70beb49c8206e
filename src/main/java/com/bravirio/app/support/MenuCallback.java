package com.bravirio.app.support;

public interface MenuCallback {
    void onMenuModeChange(MenuModel menu, boolean allMenusAreClosing);

    boolean onSubMenuSelected(MenuModel menu);
}
