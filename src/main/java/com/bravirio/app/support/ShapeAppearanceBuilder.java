/*
 * Holds mutable fields for four corner treatments, four corner sizes and four edge treatments.
 * Callers set these public fields directly, then call build to copy them into a new
 * ShapeAppearanceModel.
 */
package com.bravirio.app.support;

import com.google.android.material.shape.EdgeTreatment;

public final class ShapeAppearanceBuilder {
    /**
     * Corner treatments, one per corner, going clockwise from the top left. Each one pairs with
     * the size field for the same corner.
     */
    public ContextCompatUtils topLeftCorner;
    public ContextCompatUtils topRightCorner;
    public ContextCompatUtils bottomRightCorner;
    public ContextCompatUtils bottomLeftCorner;
    /**
     * Sizes that match the corner treatments above. The default constructor gives each one a fixed
     * size of 0.
     */
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    /**
     * Edge treatments, going clockwise from the top.
     */
    public EdgeTreatment topEdge;
    public EdgeTreatment rightEdge;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;

    /**
     * Every corner starts as a rounded treatment with size 0, and every edge starts as a plain EdgeTreatment.
     */
    public ShapeAppearanceBuilder() {
        topLeftCorner = new RoundedCornerTreatment();
        topRightCorner = new RoundedCornerTreatment();
        bottomRightCorner = new RoundedCornerTreatment();
        bottomLeftCorner = new RoundedCornerTreatment();
        topLeftCornerSize = new FixedCornerSize(0.0f);
        topRightCornerSize = new FixedCornerSize(0.0f);
        bottomRightCornerSize = new FixedCornerSize(0.0f);
        bottomLeftCornerSize = new FixedCornerSize(0.0f);
        topEdge = new EdgeTreatment();
        rightEdge = new EdgeTreatment();
        bottomEdge = new EdgeTreatment();
        leftEdge = new EdgeTreatment();
    }

    public final ShapeAppearanceModel build() {
        // Starts from the model's int constructor and then overwrites all twelve fields, so
        // whatever that constructor sets is replaced.
        ShapeAppearanceModel model = new ShapeAppearanceModel(0);
        // Assigns references, so the model and the builder share the same treatment and size
        // objects after build.
        model.topLeftCorner = this.topLeftCorner;
        model.topRightCorner = this.topRightCorner;
        model.bottomRightCorner = this.bottomRightCorner;
        model.bottomLeftCorner = this.bottomLeftCorner;
        model.topLeftCornerSize = this.topLeftCornerSize;
        model.topRightCornerSize = this.topRightCornerSize;
        model.bottomRightCornerSize = this.bottomRightCornerSize;
        model.bottomLeftCornerSize = this.bottomLeftCornerSize;
        model.topEdge = this.topEdge;
        model.rightEdge = this.rightEdge;
        model.bottomEdge = this.bottomEdge;
        model.leftEdge = this.leftEdge;
        return model;
    }

    // Leaves every field unset.
    public ShapeAppearanceBuilder(int unused) {}
}
