/*
 * Holds one shared static weak-keyed map; an entry lasts only while its key is still strongly
 * reachable.
 */
package com.bravirio.app.support;

import java.util.WeakHashMap;

public abstract class ViewUtil {
    public static final WeakHashMap viewTags = new WeakHashMap();
}
