/*
 * Callback for a menu closing and for one of its items being selected.
 */
package com.bravirio.app.support;

import android.view.MenuItem;

public interface ToolbarCallback {
    void onMenuClosed(MenuModel menu);

    boolean onNavigationItemSelected(MenuModel menu, MenuItem item);
}
