/*
 * Runs deferred work on a DropdownHelper's popup list, and mode chooses the work. Mode 0 hides the
 * list selection and relayouts. Any other mode shows the popup again when the list holds more
 * items than it has laid out.
 */
package com.bravirio.app.support;

import android.view.View;
import android.widget.PopupWindow;

public final class DropdownRunnable implements Runnable {
    public final int mode;
    public final DropdownHelper helper;

    public DropdownRunnable(DropdownHelper helper, int mode) {
        this.mode = mode;
        this.helper = helper;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                PopupListView list = this.helper.dropDownList;
                if (list != null) {
                    list.setListSelectionHidden(true);
                    list.requestLayout();
                }
                return;
            }
            default: {
                View listView = this.helper.dropDownList;
                // The popup is shown again only if the list is attached, has items beyond its
                // laid-out children, and its child count is within listItemExpandMaximum. For
                // example, 20 items, 5 children and a maximum of 8 show it again; 9 children would
                // not.
                if (listView != null && listView.isAttachedToWindow() && this.helper.dropDownList.getCount() > this.helper.dropDownList.getChildCount() && this.helper.dropDownList.getChildCount() <= this.helper.listItemExpandMaximum) {
                    this.helper.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    this.helper.show();
                    return;
                }
                return;
            }
        }
    }
}
