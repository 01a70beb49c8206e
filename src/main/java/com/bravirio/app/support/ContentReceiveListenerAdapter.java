package com.bravirio.app.support;

import android.view.ContentInfo;
import android.view.OnReceiveContentListener;
import android.view.View;

/**
 * Receive-content listener that hands every payload back untouched.
 */
public final class ContentReceiveListenerAdapter implements OnReceiveContentListener {
    public ContentReceiveListenerAdapter(MarkerInterface listener) {
    }

    @Override
    public ContentInfo onReceiveContent(View view, ContentInfo payload) {
        // Returning the whole payload leaves all of it to the platform's default handling.
        return payload;
    }
}
