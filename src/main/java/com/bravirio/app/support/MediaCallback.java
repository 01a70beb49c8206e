package com.bravirio.app.support;

public interface MediaCallback {
    void onStateChange(int newState);

    void onModeChange(int mode);

    void onScaleChange(int newState, float previousFontScaleFactor);
}
