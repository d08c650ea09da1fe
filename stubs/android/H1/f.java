// Stand-in for Material's MaterialShapeDrawableState (shrunk name H1.f): the state of a shape
// drawable. j is the stroke width, d the stroke colour list.
package H1;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class f {
    public k_2 shapeAppearanceModel;
    public ColorStateList fillColor;
    public ColorStateList d;
    public float j;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public int alpha = 255;

    public f(k_2 shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
    }
}
