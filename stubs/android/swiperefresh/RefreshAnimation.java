// Stand-in for the animations of AndroidX SwipeRefreshLayout, on its circle view. Kind 0 moves the
// circle from where it is to the refreshing position, kind 1 scales it down to nothing, kind 2
// moves it back up to its start position (above the top edge).
package swiperefresh;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class RefreshAnimation extends Animation {

    private final RefreshLayout layout;
    private final int kind;
    /** The circle's top when the animation was made. */
    private final int from;

    public RefreshAnimation(RefreshLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
        this.from = layout.currentTargetOffsetTop;
        setInterpolator(new DecelerateInterpolator(2f));
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        switch (kind) {
            case 0:
                layout.moveCircleTo(from + (int) ((layout.refreshOffsetTop - from) * interpolatedTime));
                break;
            case 1:
                layout.circleView.setScaleX(1f - interpolatedTime);
                layout.circleView.setScaleY(1f - interpolatedTime);
                break;
            default:
                layout.moveCircleTo(from + (int) ((layout.originalOffsetTop - from) * interpolatedTime));
                break;
        }
    }
}
