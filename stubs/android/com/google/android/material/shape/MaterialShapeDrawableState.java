// Stand-in for Material's MaterialShapeDrawable.MaterialShapeDrawableState: the state of a shape
// drawable.
package com.google.android.material.shape;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Holds the values a MaterialShapeDrawable draws with.
 */
public final class MaterialShapeDrawableState {
    public ShapeAppearanceModel shapeAppearanceModel;
    public ColorStateList fillColor;
    public ColorStateList strokeColor;
    public float strokeWidth;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public int alpha = 255;

    public MaterialShapeDrawableState(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
    }
}
