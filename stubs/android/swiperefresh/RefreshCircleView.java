// Stand-in for AndroidX SwipeRefreshLayout's CircleImageView: the round view that carries the
// progress spinner. The start and end of each animation started on it go to animationListener
// (read when they happen); clearing an animation tells it nothing.
package swiperefresh;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

public class RefreshCircleView extends ImageView {

    public Animation.AnimationListener animationListener;

    private final Animation.AnimationListener forwarder = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (animationListener != null) {
                animationListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animationListener != null) {
                animationListener.onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public RefreshCircleView(Context context, int backgroundColor) {
        super(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(backgroundColor);
        setBackground(circle);
    }

    // The animation's own listener carries the callbacks (rather than View.onAnimationStart/End),
    // so they come both from drawing on a device and from Robolectric's view animation runner.
    @Override
    public void startAnimation(Animation animation) {
        animation.setAnimationListener(forwarder);
        super.startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        Animation current = getAnimation();
        if (current != null) {
            current.setAnimationListener(null);
        }
        super.clearAnimation();
    }
}
