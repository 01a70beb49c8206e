package com.bravirio.app.support;

/**
 * Abstract type whose subclasses are handed a Throwable through notifyError.
 */
public abstract class BaseDragHandler {

    public abstract void notifyError(Throwable throwable);
}
