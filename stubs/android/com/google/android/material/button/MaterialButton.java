// Stand-in for Material's MaterialButton: a Button whose background app.button.MaterialButtonHelper
// builds (tinted with the theme's colorPrimary), and whose checked flag survives a saved state.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.ShapeAppearanceModel;

import app.button.CheckedSavedState;
import app.button.MaterialButtonHelper;

public class MaterialButton extends Button {
    /** Whether the button is checked. */
    public boolean checked;
    private final MaterialButtonHelper helper;

    public MaterialButton(Context context) {
        this(context, null);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new MaterialButtonHelper(this, new ShapeAppearanceModel());
        helper.tintColor = ColorStateList.valueOf(MaterialColors.getColor(this, android.R.attr.colorPrimary));
        helper.updateButtonBackground();
    }

    /** The shape model of the button's background. */
    public ShapeAppearanceModel getShapeAppearanceModel() {
        return helper.shapeAppearanceModel;
    }

    /** Installs the background the helper built. */
    public void setInternalBackground(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        CheckedSavedState state = new CheckedSavedState(super.onSaveInstanceState());
        state.checked = checked;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof CheckedSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        CheckedSavedState saved = (CheckedSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        checked = saved.checked;
    }
}
