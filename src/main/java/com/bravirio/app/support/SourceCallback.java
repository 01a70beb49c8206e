package com.bravirio.app.support;

import android.content.ClipData;

public interface SourceCallback {
    Object toContentInfo();

    ClipData getClip();

    int getFlags();

    int getSource();
}
