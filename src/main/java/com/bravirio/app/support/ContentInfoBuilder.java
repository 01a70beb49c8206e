package com.bravirio.app.support;

/**
 * Keeps the SourceCallback it was built with in wrapper.
 */
public final class ContentInfoBuilder {
    public final SourceCallback wrapper;

    public ContentInfoBuilder(SourceCallback wrapper) {
        this.wrapper = wrapper;
    }
}
