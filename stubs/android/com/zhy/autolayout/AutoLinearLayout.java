// Stand-in for AutoLayout's AutoLinearLayout (library not served): a plain LinearLayout, as the
// layouts here size their views in dp.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
