/*
 * Plain holder for a menu callback, its menu model and the selected id.
 */
package com.bravirio.app.support;

public final class ActionBarHolder {
    public MenuCallback callback;
    public MenuModel menu;
    public int selectedId;
}
