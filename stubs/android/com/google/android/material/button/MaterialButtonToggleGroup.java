// Stand-in for Material's MaterialButtonToggleGroup: a LinearLayout of MaterialButtons that draws
// checked and pressed buttons last (app.button.ToggleOrderComparator) and keeps each button's
// original corners (app.button.CornerSet).
package com.google.android.material.button;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.shape.ShapeAppearanceModel;

import app.button.CornerSet;
import app.button.ToggleOrderComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each draw sorts the MaterialButton children with ToggleOrderComparator and stores their child
 * indices, which getChildDrawingOrder returns; when that count differs from the child count,
 * children draw in layout order.
 */
public class MaterialButtonToggleGroup extends LinearLayout {
    /** The corners each button had when it was added. */
    public final Map<MaterialButton, CornerSet> originalCorners = new HashMap<>();
    private int[] childOrder;

    public MaterialButtonToggleGroup(Context context) {
        this(context, null);
    }

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Unlike Material, which logs and refuses any child that is not a MaterialButton, this
        // stub adds every view.
        super.addView(child, index, params);
        if (child instanceof MaterialButton) {
            MaterialButton button = (MaterialButton) child;
            ShapeAppearanceModel shape = button.getShapeAppearanceModel();
            originalCorners.put(button, new CornerSet(shape.topLeftCorner, shape.bottomLeftCorner,
                    shape.topRightCorner, shape.bottomRightCorner));
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        originalCorners.remove(child);
    }

    /** The buttons in drawing order: unchecked before checked, unpressed before pressed. */
    @SuppressWarnings("unchecked")
    public List<MaterialButton> sortedButtons() {
        List<MaterialButton> buttons = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MaterialButton) {
                buttons.add((MaterialButton) getChildAt(i));
            }
        }
        buttons.sort(new ToggleOrderComparator(this));
        return buttons;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        List<MaterialButton> sorted = sortedButtons();
        childOrder = new int[sorted.size()];
        for (int i = 0; i < childOrder.length; i++) {
            childOrder[i] = indexOfChild(sorted.get(i));
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        if (childOrder == null || childOrder.length != childCount) {
            return drawingPosition;
        }
        return childOrder[drawingPosition];
    }
}
