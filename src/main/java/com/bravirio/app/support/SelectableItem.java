/*
 * Abstract Selectable base whose subclasses must implement setting a selected index.
 */
package com.bravirio.app.support;

public abstract class SelectableItem implements Selectable {
    public abstract void setSelectedIndex(int index);
}
