// Stand-in for AndroidX CircularProgressDrawable: an arc that turns while started.
package swiperefresh;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ProgressSpinner extends Drawable implements Animatable {

    private static final long TURN_MILLIS = 1332L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private boolean running;
    private long startTime;

    public ProgressSpinner(int color, float strokeWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = paint.getStrokeWidth() * 2;
        arc.set(getBounds());
        arc.inset(inset, inset);
        float rotation = running ? (SystemClock.uptimeMillis() - startTime) % TURN_MILLIS * 360f / TURN_MILLIS : 0f;
        // The arc always spans 270 degrees and turns once per 1332 ms; at 666 ms, for example, it
        // is drawn from 90 degrees. AndroidX's drawable instead grows and shrinks its arc as it
        // turns.
        canvas.drawArc(arc, rotation - 90f, 270f, false, paint);
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
