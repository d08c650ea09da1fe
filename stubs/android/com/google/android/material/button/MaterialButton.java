// Stand-in for Material's MaterialButton: a Button whose background app.button.MaterialButtonHelper
// builds (tinted with the theme's colorPrimary), and whose checked flag C_3 survives a saved state.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Button;

import H1.k_2;

import app.button.CheckedSavedState;
import app.button.MaterialButtonHelper;

public class MaterialButton extends Button {
    /** Whether the button is checked. */
    public boolean C_3;
    private final MaterialButtonHelper helper;

    public MaterialButton(Context context) {
        this(context, null);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new MaterialButtonHelper(this, new k_2());
        helper.tintColor = ColorStateList.valueOf(o2.a.k(this, android.R.attr.colorPrimary));
        helper.updateButtonBackground();
    }

    /** The shape model of the button's background. */
    public k_2 getShapeAppearanceModel() {
        return helper.shapeAppearanceModel;
    }

    /** Installs the background the helper built. */
    public void setInternalBackground(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        CheckedSavedState state = new CheckedSavedState(super.onSaveInstanceState());
        state.checked = C_3;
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
        C_3 = saved.checked;
    }
}
