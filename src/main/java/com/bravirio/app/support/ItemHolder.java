package com.bravirio.app.support;

import android.view.View;

public final class ItemHolder {
    public View itemView;
}
