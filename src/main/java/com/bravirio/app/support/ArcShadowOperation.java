package com.bravirio.app.support;

public final class ArcShadowOperation {
    /**
     * Built from an ArcOperation; it has no fields or methods of its own.
     */
    public ArcShadowOperation(ArcOperation operation) {
    }
}
