package com.talbenix.knowi.utils.widet;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager inside a scroll view: its height wraps the tallest page, at most the room under the
 * pinned tab, so a longer page's list scrolls (and loads more) by itself.
 */
public class MyVp extends ViewPager {

    public MyVp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        ViewGroup scroll = (ViewGroup) getParent().getParent();
        if (scroll.getHeight() > 0) {
            height = Math.min(height, scroll.getHeight() - scroll.findViewWithTag("sticky").getHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
