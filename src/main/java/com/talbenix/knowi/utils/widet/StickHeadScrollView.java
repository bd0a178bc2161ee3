package com.talbenix.knowi.utils.widet;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose descendant tagged "sticky" stays pinned to the top once scrolled past it.
 */
public class StickHeadScrollView extends ScrollView {
    private View head;

    public StickHeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (head == null) {
            head = findViewWithTag("sticky");
            if (head == null) return;
            // Drawn above the later siblings it slides over (API 21 and up).
            ViewCompat.setTranslationZ(head, 1);
        }
        int top = 0;
        for (View v = head; v != this; v = (View) v.getParent()) {
            top += v.getTop();
        }
        head.setTranslationY(Math.max(0, t - top));
    }
}
