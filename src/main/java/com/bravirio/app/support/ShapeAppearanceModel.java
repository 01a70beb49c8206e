package com.bravirio.app.support;

public final class ShapeAppearanceModel {
    public ContextCompatUtils topLeftCorner;
    public ContextCompatUtils topRightCorner;
    public ContextCompatUtils bottomRightCorner;
    public ContextCompatUtils bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public Unit topEdge;
    public Unit rightEdge;
    public Unit bottomEdge;
    public Unit leftEdge;

    public ShapeAppearanceModel(int unused) {
    }
}
