package com.bravirio.app.support;

import java.util.ArrayList;
import java.util.List;

public abstract class PathBuilder {
    public final List<ArcOperation> operations = new ArrayList<>();
    public final List<ArcShadowOperation> shadowOperations = new ArrayList<>();
    public float currentShadowAngle;
    public float endX;
    public float endY;

    public abstract void reset(float startX, float startY, float shadowStartAngle, float shadowSweepAngle);

    public abstract void addConnectingShadow(float angle);
}
