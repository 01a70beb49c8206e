package com.bravirio.app.support;

import android.widget.PopupWindow;

/**
 * Abstract popup holder with a dropdown list, an expansion limit and the popup window it shows.
 */
public abstract class DropdownHelper {
    public PopupListView dropDownList;
    public int listItemExpandMaximum;
    public PopupWindow popup;

    public abstract void show();
}
