/*
 * A relative layout subclass that adds no behavior of its own; each of its three constructors
 * passes its arguments straight to the matching AutoRelativeLayout constructor.
 */
package com.talbenix.knowi.utils.widet;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoRelativeLayout;

public class LiveLikeLayout extends AutoRelativeLayout {

    public LiveLikeLayout(Context context) {
        super(context);
    }

    public LiveLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLikeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
