package com.bravirio.app.support;

import com.google.android.material.shape.EdgeTreatment;

public final class ShapeAppearanceModel {
    public ContextCompatUtils topLeftCorner;
    public ContextCompatUtils topRightCorner;
    public ContextCompatUtils bottomRightCorner;
    public ContextCompatUtils bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public EdgeTreatment topEdge;
    public EdgeTreatment rightEdge;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;

    public ShapeAppearanceModel(int unused) {
    }
}
