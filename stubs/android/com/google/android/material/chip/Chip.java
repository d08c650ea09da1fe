// Stand-in for Material's Chip: a CheckBox that keeps the user's checked listener and reaches
// it through app.activity.callbacks.PrinterCheckListener (kind 1).
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.activity.callbacks.PrinterCheckListener;

public class Chip extends CheckBox {
    /** The listener the user set. */
    public CompoundButton.OnCheckedChangeListener userCheckedChangeListener;

    public Chip(Context context) {
        super(context);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        userCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(new PrinterCheckListener(1, this));
    }
}
