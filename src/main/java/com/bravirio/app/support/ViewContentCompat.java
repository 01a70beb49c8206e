/*
 * Forwards content-receiving calls to the platform View methods, converting between
 * ContentInfoBuilder and the platform ContentInfo.
 */
package com.bravirio.app.support;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ViewContentCompat {

    public static String[] getReceiveContentMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ContentInfoBuilder performReceiveContent(View view, ContentInfoBuilder payload) {
        ContentInfo platContentInfo = (ContentInfo) payload.wrapper.toContentInfo();
        Objects.requireNonNull(platContentInfo);
        ContentInfo result = view.performReceiveContent(platContentInfo);
        // The view returns what it did not accept. Null means it took everything. The same object
        // means it took nothing, and the caller's payload comes back unchanged. Otherwise the
        // remainder gets a new wrapper.
        if (result == null) {
            return null;
        }
        return result == platContentInfo
                ? payload
                : new ContentInfoBuilder(new PrefManager(result));
    }

    public static void setOnReceiveContentListener(
            View view, String[] mimeTypes, MarkerInterface listener) {
        if (listener == null) {
            view.setOnReceiveContentListener(mimeTypes, null);
        } else {
            view.setOnReceiveContentListener(
                    mimeTypes, new ContentReceiveListenerAdapter(listener));
        }
    }
}
