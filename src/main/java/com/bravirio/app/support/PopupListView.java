package com.bravirio.app.support;

import android.content.Context;
import android.widget.ListView;

public abstract class PopupListView extends ListView {
    public PopupListView(Context context) {
        super(context);
    }

    public abstract void setListSelectionHidden(boolean hidden);
}
