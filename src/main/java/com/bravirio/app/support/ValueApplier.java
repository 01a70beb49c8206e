/*
 * Abstract callback that applies a given ValueHolder, with the behavior supplied by subclasses.
 */
package com.bravirio.app.support;

public abstract class ValueApplier {
    public abstract void apply(ValueHolder value);
}
