// Stand-in for Material's MaterialShapeDrawable (shrunk name H1.g_2): draws its bounds as a plain
// rectangle, filled (fill colour, tinted by the tint list and mode) and stroked with the state's
// stroke colour d at width j.
package H1;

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

public class g_2 extends Drawable implements v_2 {
    public final f o;
    public Context context;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Paint's own default colour is opaque black, which the tint then replaces (SRC_IN).
    private int fillColor = 0xFF000000;
    private int strokeColor = 0;
    private PorterDuffColorFilter tintFilter;
    private ColorFilter colorFilter;

    public g_2(k_2 model) {
        this.o = new f(model);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** Prepares the elevation overlay; the stand-in only keeps the context. */
    public void i(Context context) {
        this.context = context;
    }

    @Override
    public void setShapeAppearanceModel(k_2 model) {
        o.shapeAppearanceModel = model;
        invalidateSelf();
    }

    /** Sets the stroke width. */
    public void k(int width) {
        o.j = width;
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        o.tintList = tint;
        updateTintFilter();
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        o.tintMode = tintMode;
        updateTintFilter();
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return super.isStateful()
                || (o.tintList != null && o.tintList.isStateful())
                || (o.fillColor != null && o.fillColor.isStateful())
                || (o.d != null && o.d.isStateful());
    }

    /** Picks the fill, stroke and tint colours for the state; true when any of them changed. */
    @Override
    public boolean onStateChange(int[] state) {
        boolean changed = false;
        if (o.fillColor != null) {
            int color = o.fillColor.getColorForState(state, fillColor);
            changed = color != fillColor;
            fillColor = color;
        }
        if (o.d != null) {
            int color = o.d.getColorForState(state, strokeColor);
            changed |= color != strokeColor;
            strokeColor = color;
        }
        return updateTintFilter() | changed;
    }

    private boolean updateTintFilter() {
        PorterDuffColorFilter old = tintFilter;
        if (o.tintList == null || o.tintMode == null) {
            tintFilter = null;
        } else {
            int color = o.tintList.getColorForState(getState(), o.tintList.getDefaultColor());
            tintFilter = new PorterDuffColorFilter(color, o.tintMode);
        }
        return old == null ? tintFilter != null : !old.equals(tintFilter);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        fillPaint.setColor(fillColor);
        fillPaint.setAlpha(modulateAlpha(fillPaint.getAlpha(), o.alpha));
        fillPaint.setColorFilter(colorFilter != null ? colorFilter : tintFilter);
        canvas.drawRect(bounds, fillPaint);
        if (o.j > 0 && (strokeColor >>> 24) != 0) {
            strokePaint.setColor(strokeColor);
            strokePaint.setAlpha(modulateAlpha(strokePaint.getAlpha(), o.alpha));
            strokePaint.setStrokeWidth(o.j);
            strokePaint.setColorFilter(colorFilter);
            float half = o.j / 2f;
            canvas.drawRect(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        o.alpha = alpha;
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
