/*
 * Tracks the x position where a touch went down. On release beyond the threshold it slides the
 * animation view right by its width, or back to 0 on a leftward swipe.
 */
package com.talbenix.knowi.live.xiaozhibo.common.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** A swipe to the right slides the animation view out; a swipe to the left brings it back. */
public class TCSwipeAnimationController {
    private final int mMinDistance;
    private View mAnimationView;
    private float mDownX;

    public TCSwipeAnimationController(Context context) {
        // A swipe must travel more than four touch slops to count.
        mMinDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setAnimationView(View view) {
        mAnimationView = view;
    }

    public boolean processEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - mDownX) > mMinDistance) {
            // setAnimationView must have been called before a qualifying release. For example,
            // with a width of 300, a right swipe moves the view to 300 and a left swipe moves it
            // back to 0.
            mAnimationView.animate().translationX(event.getX() > mDownX ? mAnimationView.getWidth() : 0).setDuration(300).start();
        }
        // Every event is reported as consumed.
        return true;
    }
}
