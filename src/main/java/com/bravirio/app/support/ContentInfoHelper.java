/*
 * Static wrappers that forward each call to android.view.ContentInfo.Builder. The setters change
 * the given builder in place, so all of them must be applied before the caller builds the
 * ContentInfo.
 */
package com.bravirio.app.support;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * ContentInfo needs API 31, so callers must check the SDK level first.
 */
public abstract class ContentInfoHelper {
    public static ContentInfo.Builder createBuilder(ClipData clip, int source) {
        // source is passed through as is, so it must be one of ContentInfo's source constants.
        return new ContentInfo.Builder(clip, source);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
}
