/*
 * Holds one shared static weak-keyed map; an entry lasts only while its key is still strongly
 * reachable.
 */
package com.bravirio.app.support;

import java.util.WeakHashMap;

public abstract class ViewHelper {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
