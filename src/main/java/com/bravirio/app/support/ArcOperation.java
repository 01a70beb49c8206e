/*
 * Holds an arc's start and sweep angles as public fields.
 */
package com.bravirio.app.support;

public final class ArcOperation {
    public float startAngle;
    public float sweepAngle;

    public ArcOperation(float left, float top, float right, float bottom) {
    }
}
