/*
 * Builds and updates the background of a MaterialButton. The background is a RippleDrawable whose
 * content is an InsetDrawable around a two-layer LayerDrawable (the underlay shape, then the main
 * shape), with a third shape as the ripple mask. updateButtonBackground creates this stack from
 * the helper's fields and installs it. getMaterialShape and getBackgroundShape find the shapes
 * again by layer index, so they depend on that exact layout. updateShapeAppearance, updatePadding
 * and updateTintColors change the installed layers; until a background has been built, the lookups
 * return null and those updates skip the shapes.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.MaterialShapeDrawableState;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public final class MaterialButtonHelper {
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public ColorStateList rippleColor;
    public ColorStateList tintColor;
    public PorterDuff.Mode tintMode;
    public final MaterialButton button;
    public ShapeAppearanceModel shapeAppearanceModel;
    public boolean paintStrokeDirty = false;
    public boolean paintFillDirty = false;
    public boolean overwriteLayers = false;
    public boolean resetStrokeLeft = true;
    public int dimension;
    public int cornerRadius;
    public ColorStateList strokeColor;
    /**
     * The ripple mask shape, kept so the RippleDrawable can be built with it as its mask layer.
     */
    public MaterialShapeDrawable childView;
    public boolean stateFlag;
    public RippleDrawable backgroundDrawable;
    public int strokeWidth;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * Returns the ripple's mask layer. A ripple built with content and mask has two layers, so the
     * mask is at index 1; with more than two layers, index 2 is used. With no background or fewer
     * than two layers, the result is null.
     */
    public final Shapeable getBackgroundShape() {
        RippleDrawable rippleDrawable = this.backgroundDrawable;
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            if (this.backgroundDrawable.getNumberOfLayers() > 2) {
                return (Shapeable) this.backgroundDrawable.getDrawable(2);
            }
            return (Shapeable) this.backgroundDrawable.getDrawable(1);
        }
        return null;
    }

    /**
     * Unwraps layer 0 (the InsetDrawable) to its LayerDrawable. underlay true gives index 0, the
     * transparent underlay; false gives index 1, the main tinted shape. The casts throw
     * ClassCastException if layer 0 was not built by updateButtonBackground.
     */
    public final MaterialShapeDrawable getMaterialShape(boolean underlay) {
        RippleDrawable rippleDrawable = this.backgroundDrawable;
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.backgroundDrawable.getDrawable(0)).getDrawable()).getDrawable(!underlay ? 1 : 0);
        }
        return null;
    }

    public final void updateShapeAppearance(ShapeAppearanceModel model) {
        // The model is stored first so that a later rebuild uses it, even when no shapes exist
        // yet.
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

    public final void updatePadding(int insetTop, int insetBottom) {
        MaterialButton materialButton = this.button;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        // The new insets must be stored before the rebuild so that the new InsetDrawable uses
        // them; when paintStrokeDirty is set, no rebuild happens and the old drawable keeps its
        // insets.
        this.insetBottom = insetBottom;
        this.insetTop = insetTop;
        if (!this.paintStrokeDirty) {
            updateButtonBackground();
        }
        // Padding shifts by the change in inset so that content keeps its distance from the
        // visible shape. For example, paddingTop 20, old inset 6 and new inset 10 give a top
        // padding of 24.
        materialButton.setPaddingRelative(paddingStart, (paddingTop + insetTop) - oldInsetTop, paddingEnd, (paddingBottom + insetBottom) - oldInsetBottom);
    }

    public final void updateButtonBackground() {
        MaterialShapeDrawable shape = new MaterialShapeDrawable(this.shapeAppearanceModel);
        MaterialButton materialButton = this.button;
        shape.initializeElevationOverlay(materialButton.getContext());
        DrawableCompat.setTintList(shape, this.tintColor);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(shape, mode);
        }
        // This stroke width is provisional: after installation, the same shape, found again with
        // getMaterialShape(false), receives strokeWidth through setStrokeWidth.
        float f = this.cornerRadius;
        ColorStateList colorStateList = this.strokeColor;
        shape.drawableState.strokeWidth = f;
        shape.invalidateSelf();
        MaterialShapeDrawableState state = shape.drawableState;
        // The list is compared by reference, and onStateChange runs only on a change, so the shape
        // recomputes its paint for the current state.
        if (state.strokeColor != colorStateList) {
            state.strokeColor = colorStateList;
            shape.onStateChange(shape.getState());
        }
        MaterialShapeDrawable underlayShape = new MaterialShapeDrawable(this.shapeAppearanceModel);
        // The underlay has a transparent tint. Its stroke colour list is either a theme attribute color or
        // 0, chosen by paintFillDirty.
        underlayShape.setTint(0);
        float f2 = this.cornerRadius;
        int strokeTint = this.paintFillDirty ? MaterialColors.getColor(materialButton, 2130968867) : 0;
        underlayShape.drawableState.strokeWidth = f2;
        underlayShape.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(strokeTint);
        MaterialShapeDrawableState state2 = underlayShape.drawableState;
        if (state2.strokeColor != valueOf) {
            state2.strokeColor = valueOf;
            underlayShape.onStateChange(underlayShape.getState());
        }
        MaterialShapeDrawable maskShape = new MaterialShapeDrawable(this.shapeAppearanceModel);
        this.childView = maskShape;
        // A tint of -1 is an opaque white with all bits set, so the mask covers the whole shape
        // area.
        DrawableCompat.setTint(maskShape, -1);
        // Layer order matters: the underlay is drawn first and the main shape over it, and both
        // are inset inside the button bounds. getMaterialShape relies on this order and on the
        // InsetDrawable being layer 0.
        RippleDrawable rippleDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{underlayShape, shape}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.childView);
        this.backgroundDrawable = rippleDrawable;
        materialButton.setInternalBackground(rippleDrawable);
        MaterialShapeDrawable materialShape = getMaterialShape(false);
        // The lookup reads the drawable just installed, so the stroke width and the button's
        // current drawable state apply to the new main shape immediately.
        if (materialShape != null) {
            materialShape.setStrokeWidth(this.strokeWidth);
            materialShape.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Reapplies the stroke settings to the installed shapes without rebuilding them. The underlay
     * is updated only when the main shape exists; before any background is built, nothing happens.
     */
    public final void updateTintColors() {
        int defaultTint = 0;
        MaterialShapeDrawable materialShape = getMaterialShape(false);
        MaterialShapeDrawable materialShape2 = getMaterialShape(true);
        if (materialShape != null) {
            float f = this.cornerRadius;
            ColorStateList colorStateList = this.strokeColor;
            materialShape.drawableState.strokeWidth = f;
            materialShape.invalidateSelf();
            MaterialShapeDrawableState state = materialShape.drawableState;
            if (state.strokeColor != colorStateList) {
                state.strokeColor = colorStateList;
                materialShape.onStateChange(materialShape.getState());
            }
            if (materialShape2 != null) {
                float f2 = this.cornerRadius;
                // Same rule as the underlay setup in updateButtonBackground, so a rebuild and a
                // recolor give the same stroke.
                int strokeTint = this.paintFillDirty ? MaterialColors.getColor(this.button, 2130968867) : defaultTint;
                materialShape2.drawableState.strokeWidth = f2;
                materialShape2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(strokeTint);
                MaterialShapeDrawableState state2 = materialShape2.drawableState;
                if (state2.strokeColor != valueOf) {
                    state2.strokeColor = valueOf;
                    materialShape2.onStateChange(materialShape2.getState());
                }
            }
        }
    }
}
