// Stand-in for Material's ShapeAppearanceModel: four corner treatments and
// their sizes. The no-arg model has square corners of size 0.
package com.google.android.material.shape;

public final class ShapeAppearanceModel {
    public final CornerTreatment topLeftCorner = new CornerTreatment();
    public final CornerTreatment topRightCorner = new CornerTreatment();
    public final CornerTreatment bottomRightCorner = new CornerTreatment();
    public final CornerTreatment bottomLeftCorner = new CornerTreatment();
    public final AbsoluteCornerSize topLeftCornerSize = new AbsoluteCornerSize(0.0f);
    public final AbsoluteCornerSize topRightCornerSize = new AbsoluteCornerSize(0.0f);
    public final AbsoluteCornerSize bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
    public final AbsoluteCornerSize bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
}
