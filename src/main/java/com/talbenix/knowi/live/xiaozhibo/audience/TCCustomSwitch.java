package com.talbenix.knowi.live.xiaozhibo.audience;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch drawn as a track and a knob; its owner sets the state. */
public class TCCustomSwitch extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;

    public TCCustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /** The knob jumps to its new place; animation is not drawn. */
    public void setChecked(boolean checked, boolean animation) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float r = getHeight() / 2f;
        mPaint.setColor(mChecked ? 0xFFFF1452 : 0xFFCCCCCC);
        canvas.drawRoundRect(new RectF(0, 0, w, 2 * r), r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mChecked ? w - r : r, r, r - 2, mPaint);
    }
}
