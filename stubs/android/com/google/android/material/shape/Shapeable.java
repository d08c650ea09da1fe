// Stand-in for Material's Shapeable: something whose shape model can be set.
package com.google.android.material.shape;

public interface Shapeable {
    void setShapeAppearanceModel(ShapeAppearanceModel model);
}
