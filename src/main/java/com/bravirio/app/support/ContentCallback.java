package com.bravirio.app.support;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builder-style interface: set extras, link URI and flags, then call build to get a
 * ContentInfoBuilder.
 */
public interface ContentCallback {
    ContentInfoBuilder build();

    void setExtras(Bundle extras);

    void setLinkUri(Uri linkUri);

    void setFlags(int flags);
}
