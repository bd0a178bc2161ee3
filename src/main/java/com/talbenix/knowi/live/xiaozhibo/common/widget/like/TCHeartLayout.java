/*
 * Each addFavor builds a fresh heart image pinned bottom-centre. It moves the heart up by the
 * layout's height while fading it out over two seconds, then removes it, so hearts from quick taps
 * animate independently.
 */
package com.talbenix.knowi.live.xiaozhibo.common.widget.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talbenix.knowi.R;

/** Each addFavor floats a heart up from the bottom; it fades and is removed at the top. */
public class TCHeartLayout extends RelativeLayout {

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.tc_heart);
        // Converts 30dp to pixels; at density 3 the heart is 90px square.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        // The distance is read when the animation starts; a layout not yet measured has height 0,
        // so the heart only fades in place.
        heart.animate().translationY(-getHeight()).alpha(0).setDuration(2000).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Removing the finished heart keeps spent views from piling up as children.
                removeView(heart);
            }
        }).start();
    }
}
