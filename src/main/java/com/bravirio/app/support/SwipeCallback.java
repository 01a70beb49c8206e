package com.bravirio.app.support;

import android.view.View;

public interface SwipeCallback {
    boolean slideOut(View view);
}
