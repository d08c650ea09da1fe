// Stand-in for Material's AbsoluteCornerSize: a corner size in pixels.
package com.google.android.material.shape;

public final class AbsoluteCornerSize {
    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }
}
