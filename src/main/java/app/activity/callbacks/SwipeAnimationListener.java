/*
 * Reacts to animation start and end for three callers, with target cast to the type its kind
 * expects, so a mismatched target throws ClassCastException. Kinds 0 and 1 tie back into
 * MainActivity state. Kind 0 reveals the WebView after the logo fade. Kind 1 sets reloadPending
 * before reloading, and MainWebViewClient reads that flag when the page finishes. The last kind
 * only chains animations inside the refresh layout.
 */
package app.activity.callbacks;

import android.view.animation.Animation;

import com.melravan.customer.ui.CustomSwipeToRefresh;
import com.melravan.customer.ui.MainActivity;

import swiperefresh.RefreshAnimation;
import swiperefresh.RefreshCircleView;
import swiperefresh.RefreshLayout;

/**
 * AnimationListener whose behaviour is selected by {@code kind}:
 * 0 — logo fade of a {@link MainWebViewClient} (hides progress bar and logo,
 * shows the WebView); 1 — end of the refresh animation of a
 * {@link CustomSwipeToRefresh} (starts refreshing and reloads the WebView);
 * any other kind — starts the scale-down animation of a {@link RefreshLayout}.
 */
public final class SwipeAnimationListener implements Animation.AnimationListener {

    public final int kind;
    public final Object target;

    public SwipeAnimationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (kind) {
            // Visibility 8 is View.GONE, so the progress bar is hidden as soon as the fade begins.
            case 0:
                ((MainWebViewClient) target).activity.progressBar.setVisibility(8);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (kind) {
            // At the fade's end the logo is removed (GONE) and the WebView is shown (0 is
            // View.VISIBLE).
            case 0:
                ((MainWebViewClient) target).activity.logoView.setVisibility(8);
                ((MainWebViewClient) target).activity.webView.setVisibility(0);
                break;
            case 1: {
                CustomSwipeToRefresh swipeToRefresh = (CustomSwipeToRefresh) target;
                if (swipeToRefresh.refreshing) {
                    swipeToRefresh.progressDrawable.setAlpha(255);
                    swipeToRefresh.progressDrawable.start();
                    if (swipeToRefresh.notifyListener && swipeToRefresh.listener != null) {
                        // The refresh listener must be an AppUpdateResumeListener, since it is
                        // cast here to reach the activity.
                        MainActivity activity = ((AppUpdateResumeListener) swipeToRefresh.listener).activity;
                        // reloadPending tells MainWebViewClient.onPageFinished to skip the logo
                        // fade for the reloaded page. With no WebView, the spinner is turned off
                        // at once instead.
                        activity.reloadPending = true;
                        if (activity.webView != null) {
                            activity.webView.reload();
                        } else {
                            activity.swipeRefresh.setRefreshing(false);
                        }
                    }
                    // Once the refresh starts, the circle's top is recorded as the current offset;
                    // when not refreshing, the layout is reset instead.
                    swipeToRefresh.currentTargetOffsetTop = swipeToRefresh.circleView.getTop();
                } else {
                    swipeToRefresh.reset();
                }
                break;
            }
            default:
                final RefreshLayout swipeRefreshLayout = (RefreshLayout) target;
                RefreshAnimation animation2 = new RefreshAnimation(swipeRefreshLayout, 1);
                swipeRefreshLayout.scaleDownAnimation = animation2;
                // The scale-down lasts 150 ms. The circle's listener is cleared and its current
                // animation dropped before the new one starts.
                animation2.setDuration(150L);
                RefreshCircleView circleView = swipeRefreshLayout.circleView;
                circleView.animationListener = null;
                circleView.clearAnimation();
                swipeRefreshLayout.circleView.startAnimation(swipeRefreshLayout.scaleDownAnimation);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
