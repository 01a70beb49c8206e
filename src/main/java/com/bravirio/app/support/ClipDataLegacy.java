package com.bravirio.app.support;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Built from a content URI, its ClipDescription and a link URI; it has no other members.
 */
public final class ClipDataLegacy {
    public ClipDataLegacy(Uri contentUri, ClipDescription description, Uri linkUri) {
    }
}
