package com.bravirio.app.support;

/**
 * Callback shape with a context getter and resumeWith, which takes a result object.
 */
public interface Continuation {
    CoroutineSingletons getContext();

    void resumeWith(Object result);
}
