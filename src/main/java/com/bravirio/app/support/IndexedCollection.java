package com.bravirio.app.support;

/**
 * Abstract indexed store with a size, index-based entry access and removal, plus kind and host
 * fields.
 */
public abstract class IndexedCollection {
    public int kind;
    public Object host;

    public abstract int size();

    public abstract Object entryAt(int index, int offset);

    public abstract void removeAt(int index);
}
