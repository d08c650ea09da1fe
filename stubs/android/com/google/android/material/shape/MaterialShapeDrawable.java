// Stand-in for Material's MaterialShapeDrawable: draws its bounds as a plain
// rectangle, filled (fill colour, tinted by the tint list and mode) and stroked with the state's
// stroke colour at its stroke width.
package com.google.android.material.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Setters write into drawableState, and onStateChange turns its fill and stroke colour lists into
 * cached colours and rebuilds the tint filter. Draw reads only those cached values, so a colour
 * list written straight into drawableState shows only after the next state change.
 */
public class MaterialShapeDrawable extends Drawable implements Shapeable {
    public final MaterialShapeDrawableState drawableState;
    public Context context;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Paint's own default colour is opaque black, which the tint then replaces (SRC_IN).
    private int fillColor = 0xFF000000;
    private int strokeColor = 0;
    private PorterDuffColorFilter tintFilter;
    private ColorFilter colorFilter;

    public MaterialShapeDrawable(ShapeAppearanceModel model) {
        this.drawableState = new MaterialShapeDrawableState(model);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** Prepares the elevation overlay; the stand-in only keeps the context. */
    public void initializeElevationOverlay(Context context) {
        this.context = context;
    }

    @Override
    public void setShapeAppearanceModel(ShapeAppearanceModel model) {
        // The model is only stored and draw never reads it, unlike Material, which outlines the
        // shape with the model's corners.
        drawableState.shapeAppearanceModel = model;
        invalidateSelf();
    }

    public void setStrokeWidth(float width) {
        drawableState.strokeWidth = width;
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        drawableState.tintList = tint;
        updateTintFilter();
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        drawableState.tintMode = tintMode;
        updateTintFilter();
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return super.isStateful()
                || (drawableState.tintList != null && drawableState.tintList.isStateful())
                || (drawableState.fillColor != null && drawableState.fillColor.isStateful())
                || (drawableState.strokeColor != null && drawableState.strokeColor.isStateful());
    }

    /** Picks the fill, stroke and tint colours for the state; true when any of them changed. */
    @Override
    public boolean onStateChange(int[] state) {
        boolean changed = false;
        if (drawableState.fillColor != null) {
            int color = drawableState.fillColor.getColorForState(state, fillColor);
            changed = color != fillColor;
            fillColor = color;
        }
        if (drawableState.strokeColor != null) {
            int color = drawableState.strokeColor.getColorForState(state, strokeColor);
            changed |= color != strokeColor;
            strokeColor = color;
        }
        return updateTintFilter() | changed;
    }

    private boolean updateTintFilter() {
        PorterDuffColorFilter old = tintFilter;
        if (drawableState.tintList == null || drawableState.tintMode == null) {
            tintFilter = null;
        } else {
            int color = drawableState.tintList.getColorForState(getState(), drawableState.tintList.getDefaultColor());
            tintFilter = new PorterDuffColorFilter(color, drawableState.tintMode);
        }
        return old == null ? tintFilter != null : !old.equals(tintFilter);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        fillPaint.setColor(fillColor);
        fillPaint.setAlpha(modulateAlpha(fillPaint.getAlpha(), drawableState.alpha));
        fillPaint.setColorFilter(colorFilter != null ? colorFilter : tintFilter);
        canvas.drawRect(bounds, fillPaint);
        if (drawableState.strokeWidth > 0 && (strokeColor >>> 24) != 0) {
            strokePaint.setColor(strokeColor);
            strokePaint.setAlpha(modulateAlpha(strokePaint.getAlpha(), drawableState.alpha));
            strokePaint.setStrokeWidth(drawableState.strokeWidth);
            strokePaint.setColorFilter(colorFilter);
            float half = drawableState.strokeWidth / 2f;
            canvas.drawRect(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        drawableState.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Scales a colour's alpha by the drawable's alpha (both 0..255). */
    private static int modulateAlpha(int alpha, int by) {
        return alpha * (by + (by >>> 7)) >>> 8;
    }
}
