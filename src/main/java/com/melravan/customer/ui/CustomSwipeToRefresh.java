/*
 * Records the x position where each gesture starts, then compares every later move against the
 * system touch slop. Once the sideways distance exceeds the slop, this layout stops intercepting
 * so the child keeps the gesture. Smaller moves fall through to the base refresh logic.
 */
package com.melravan.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import swiperefresh.RefreshLayout;

/**
 * Swipe-to-refresh layout that leaves horizontal swipes to its child views
 */

public class CustomSwipeToRefresh extends RefreshLayout {

    public float downX;
    public final int touchSlop;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration cfg = ViewConfiguration.get(context);
        // Touch slop is the distance in pixels a finger can travel before it counts as a drag,
        // scaled for screen density.
        touchSlop = cfg.getScaledTouchSlop();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = MotionEvent.obtain(event).getX();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Only horizontal distance is checked. For example, a drag of 30 px right and 40 px
            // down with a slop of 24 px is still handed to the child, because 30 is greater than
            // 24.
            if (Math.abs(event.getX() - downX) > touchSlop) {
                // horizontal swipe detected. Let the child view get the event
                return false;
            }
        }

        return super.onInterceptTouchEvent(event);
    }
}
