package com.bravirio.app.support;

import android.view.MenuItem;

public interface MenuPresenterCallback {
    void scheduleItem(MenuModel menu, MenuPresenterHolder holder);

    void removeCallbacks(MenuModel menu, MenuItem item);
}
