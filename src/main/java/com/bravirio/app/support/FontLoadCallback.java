package com.bravirio.app.support;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Built from a BaseDragHandler and a ThreadPoolExecutor, with no other members.
 */
public final class FontLoadCallback {
    public FontLoadCallback(BaseDragHandler callback, ThreadPoolExecutor executor) {
    }
}
