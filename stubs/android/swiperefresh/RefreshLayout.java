// Stand-in for AndroidX SwipeRefreshLayout: holds one scrolling child (the target) and a circle
// with a progress spinner above its top edge. Pulling down past the threshold while the target is
// at its top starts a refresh: the circle moves to its refreshing position and, at the end of that
// move (SwipeAnimationListener kind 1), the spinner starts and the listener is notified. A shorter
// pull moves the circle back and then scales it down (SwipeAnimationListener kind 2).
// setRefreshing(false) scales the circle down and then resets the layout.
package swiperefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.activity.callbacks.SwipeAnimationListener;

public class RefreshLayout extends ViewGroup {

    private static final int CIRCLE_DIAMETER_DP = 40;
    private static final int DRAG_THRESHOLD_DP = 64;
    private static final long MOVE_DURATION = 200L;
    private static final long SCALE_DOWN_DURATION = 150L;

    public boolean refreshing;
    /** Whether the running refresh came from the user's pull, so the listener is to be notified. */
    public boolean notifyListener;
    public RefreshListener listener;
    /** The circle's current top. */
    public int currentTargetOffsetTop;
    public final RefreshCircleView circleView;
    public final ProgressSpinner progressDrawable;
    public RefreshAnimation scaleDownAnimation;

    /** The circle's top at rest: just above the top edge. */
    final int originalOffsetTop;
    /** The circle's top while refreshing. */
    final int refreshOffsetTop;
    private final int circleDiameter;
    private final int dragThreshold;
    private final int slop;
    private float initialDownY;
    private float initialMotionY;
    private boolean beingDragged;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circleDiameter = (int) (CIRCLE_DIAMETER_DP * density);
        dragThreshold = (int) (DRAG_THRESHOLD_DP * density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        originalOffsetTop = -circleDiameter;
        refreshOffsetTop = originalOffsetTop + dragThreshold;
        currentTargetOffsetTop = originalOffsetTop;
        progressDrawable = new ProgressSpinner(Color.BLACK, 2.5f * density);
        circleView = new RefreshCircleView(context, 0xFFFAFAFA);
        circleView.setImageDrawable(progressDrawable);
        circleView.setVisibility(View.GONE);
        addView(circleView);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    /** Shows (true) or ends (false) a refresh; the listener is not notified of it. */
    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, false);
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        notifyListener = notify;
        // Refreshing, from a call or a pull alike, slides the circle from its current top down to
        // the refreshing position; AndroidX's setRefreshing(true) instead places the circle there
        // at once and scales it up from nothing.
        if (refreshing) {
            circleView.setVisibility(View.VISIBLE);
            circleView.setScaleX(1f);
            circleView.setScaleY(1f);
            animateCircle(new RefreshAnimation(this, 0), MOVE_DURATION, new SwipeAnimationListener(1, this));
        } else {
            scaleDownAnimation = new RefreshAnimation(this, 1);
            animateCircle(scaleDownAnimation, SCALE_DOWN_DURATION, new SwipeAnimationListener(1, this));
        }
    }

    /** Back to rest: spinner stopped, circle hidden at its start position. */
    public void reset() {
        circleView.clearAnimation();
        progressDrawable.stop();
        circleView.setVisibility(View.GONE);
        circleView.setScaleX(1f);
        circleView.setScaleY(1f);
        moveCircleTo(originalOffsetTop);
    }

    void moveCircleTo(int top) {
        circleView.bringToFront();
        circleView.offsetTopAndBottom(top - circleView.getTop());
        currentTargetOffsetTop = circleView.getTop();
    }

    private void animateCircle(RefreshAnimation animation, long duration, Animation.AnimationListener animationListener) {
        animation.setDuration(duration);
        circleView.animationListener = animationListener;
        circleView.clearAnimation();
        circleView.startAnimation(animation);
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != circleView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canStartPull() {
        View target = target();
        return isEnabled() && !refreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canStartPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                // Only the y of the event's first pointer is read; pointer ids and
                // ACTION_POINTER_UP are not tracked here as AndroidX tracks them.
                initialDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragging(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canStartPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                startDragging(event.getY());
                if (beingDragged) {
                    // The pull is the full finger travel past the slop, with no drag rate.
                    // AndroidX halves it (DRAG_RATE 0.5), so a refresh that there needs more than
                    // about 128dp of finger travel starts here after 64dp.
                    float pull = event.getY() - initialMotionY;
                    if (pull <= 0) {
                        return false;
                    }
                    moveSpinner(pull);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    finishSpinner(event.getY() - initialMotionY);
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                return false;
        }
        return true;
    }

    private void startDragging(float y) {
        if (!beingDragged && y - initialDownY > slop) {
            initialMotionY = initialDownY + slop;
            beingDragged = true;
        }
    }

    /** The circle follows the pull down to the refreshing position; the spinner fades in. */
    private void moveSpinner(float pull) {
        float fraction = Math.min(1f, pull / dragThreshold);
        circleView.setVisibility(View.VISIBLE);
        circleView.setScaleX(1f);
        circleView.setScaleY(1f);
        progressDrawable.setAlpha((int) (255 * fraction));
        // The circle stops at the refreshing position however far the pull goes. AndroidX lets it
        // travel further along a tension curve.
        moveCircleTo(originalOffsetTop + (int) (dragThreshold * fraction));
    }

    private void finishSpinner(float pull) {
        if (pull > dragThreshold) {
            setRefreshing(true, true);
        } else {
            animateCircle(new RefreshAnimation(this, 2), MOVE_DURATION, new SwipeAnimationListener(2, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View target = target();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        circleView.measure(
                MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    width - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        }
        int circleLeft = width / 2 - circleDiameter / 2;
        circleView.layout(circleLeft, currentTargetOffsetTop, circleLeft + circleDiameter, currentTargetOffsetTop + circleDiameter);
    }
}
