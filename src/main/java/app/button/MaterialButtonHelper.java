package app.button;

import H1.f;
import H1.g_2;
import H1.k_2;
import H1.v_2;

import M.V_2;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

/**
 * Builds and updates the button background. The background is a RippleDrawable whose content is an
 * inset LayerDrawable holding an underlay shape and a main shape. The getters return null until
 * updateButtonBackground has run.
 */
public final class MaterialButtonHelper {
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public ColorStateList rippleColor;
    public ColorStateList tintColor;
    public PorterDuff.Mode tintMode;
    public final MaterialButton button;
    public k_2 shapeAppearanceModel;
    public boolean paintStrokeDirty = false;
    public boolean paintFillDirty = false;
    public boolean overwriteLayers = false;
    public boolean resetStrokeLeft = true;
    public int dimension;
    public int cornerRadius;
    public ColorStateList strokeColor;
    public g_2 childView;
    public boolean stateFlag;
    public RippleDrawable backgroundDrawable;
    public int strokeWidth;

    public MaterialButtonHelper(MaterialButton button, k_2 shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * With a mask, the ripple reports two layers and the mask is layer 1. Index 2 is read only
     * when a third layer exists.
     */
    public final v_2 getBackgroundShape() {
        RippleDrawable rippleDrawable = this.backgroundDrawable;
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            if (this.backgroundDrawable.getNumberOfLayers() > 2) {
                return (v_2) this.backgroundDrawable.getDrawable(2);
            }
            return (v_2) this.backgroundDrawable.getDrawable(1);
        }
        return null;
    }

    /**
     * Layer 0 is the InsetDrawable. Inside it, false selects index 1 (the main shape) and true
     * selects index 0 (the underlay), matching the array order built in updateButtonBackground.
     */
    public final g_2 getMaterialShape(boolean z) {
        RippleDrawable rippleDrawable = this.backgroundDrawable;
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            return (g_2) ((LayerDrawable) ((InsetDrawable) this.backgroundDrawable.getDrawable(0)).getDrawable()).getDrawable(!z ? 1 : 0);
        }
        return null;
    }

    /**
     * Each of the three shapes is updated only if it is present. Calling this before the
     * background exists just stores the model.
     */
    public final void updateShapeAppearance(k_2 model) {
        this.shapeAppearanceModel = model;
        if (getMaterialShape(false) != null) {
            getMaterialShape(false).setShapeAppearanceModel(model);
        }
        if (getMaterialShape(true) != null) {
            getMaterialShape(true).setShapeAppearanceModel(model);
        }
        if (getBackgroundShape() != null) {
            getBackgroundShape().setShapeAppearanceModel(model);
        }
    }

    /**
     * Keeps the content steady relative to the insets: new padding = old padding + new inset − old
     * inset. For example, top padding 20 with the inset changing from 4 to 10 gives 26.
     */
    public final void updatePadding(int i, int i2) {
        WeakHashMap weakHashMap = V_2.a;
        MaterialButton materialButton = this.button;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        int i3 = this.insetTop;
        int i4 = this.insetBottom;
        // The insets are stored before the rebuild so the new InsetDrawable uses them.
        this.insetBottom = i2;
        this.insetTop = i;
        // When paintStrokeDirty is set, the background is not rebuilt, but the padding still
        // shifts.
        if (!this.paintStrokeDirty) {
            updateButtonBackground();
        }
        materialButton.setPaddingRelative(paddingStart, (paddingTop + i) - i3, paddingEnd, (paddingBottom + i2) - i4);
    }

    public final void updateButtonBackground() {
        g_2 shape = new g_2(this.shapeAppearanceModel);
        MaterialButton materialButton = this.button;
        shape.i(materialButton.getContext());
        F.a.h(shape, this.tintColor);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            F.a.i(shape, mode);
        }
        float f = this.cornerRadius;
        ColorStateList colorStateList = this.strokeColor;
        shape.o.j = f;
        shape.invalidateSelf();
        f state = shape.o;
        // This is a reference comparison: onStateChange runs only when a different ColorStateList
        // object is assigned.
        if (state.d != colorStateList) {
            state.d = colorStateList;
            shape.onStateChange(shape.getState());
        }
        g_2 underlayShape = new g_2(this.shapeAppearanceModel);
        // The underlay has a transparent tint. Its o.d list is either a theme attribute color or
        // 0, chosen by paintFillDirty.
        underlayShape.setTint(0);
        float f2 = this.cornerRadius;
        int strokeTint = this.paintFillDirty ? o2.a.k(materialButton, 2130968867) : 0;
        underlayShape.o.j = f2;
        underlayShape.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(strokeTint);
        f state2 = underlayShape.o;
        if (state2.d != valueOf) {
            state2.d = valueOf;
            underlayShape.onStateChange(underlayShape.getState());
        }
        g_2 maskShape = new g_2(this.shapeAppearanceModel);
        this.childView = maskShape;
        F.a.g(maskShape, -1);
        // The order inside the LayerDrawable fixes the indices that getMaterialShape relies on.
        // childView is the ripple mask.
        RippleDrawable rippleDrawable = new RippleDrawable(F1.a.a(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{underlayShape, shape}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.childView);
        this.backgroundDrawable = rippleDrawable;
        materialButton.setInternalBackground(rippleDrawable);
        // Stroke width and drawable state are applied after the background is installed, because
        // getMaterialShape reads backgroundDrawable.
        g_2 materialShape = getMaterialShape(false);
        if (materialShape != null) {
            materialShape.k(this.strokeWidth);
            materialShape.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Mirrors the per-shape settings of updateButtonBackground without rebuilding. The underlay is
     * touched only when the main shape exists.
     */
    public final void updateTintColors() {
        int defaultTint = 0;
        g_2 materialShape = getMaterialShape(false);
        g_2 materialShape2 = getMaterialShape(true);
        if (materialShape != null) {
            float f = this.cornerRadius;
            ColorStateList colorStateList = this.strokeColor;
            materialShape.o.j = f;
            materialShape.invalidateSelf();
            f state = materialShape.o;
            if (state.d != colorStateList) {
                state.d = colorStateList;
                materialShape.onStateChange(materialShape.getState());
            }
            if (materialShape2 != null) {
                float f2 = this.cornerRadius;
                int strokeTint = this.paintFillDirty ? o2.a.k(this.button, 2130968867) : defaultTint;
                materialShape2.o.j = f2;
                materialShape2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(strokeTint);
                f state2 = materialShape2.o;
                if (state2.d != valueOf) {
                    state2.d = valueOf;
                    materialShape2.onStateChange(materialShape2.getState());
                }
            }
        }
    }
}
