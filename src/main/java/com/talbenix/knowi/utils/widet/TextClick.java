/*
 * A clickable text span that opens MainActivity with a web page address in the GO_MAINWEB extra:
 * flag 0 picks the agreement page and any other flag picks the privacy page. The span is painted
 * red.
 */
package com.talbenix.knowi.utils.widet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talbenix.knowi.MainActivity;
import com.talbenix.knowi.utils.constant.IntentConstants;

/**
 * 富文本设置点击事件
 */
public class TextClick extends ClickableSpan {
    private int flag = 0;
    private Context context;

    public TextClick(int flag, Context context) {
        this.flag = flag;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, MainActivity.class);
        if (flag == 0) {
           intent.putExtra(IntentConstants.GO_MAINWEB, " https://shop.example/#/share/agreement");
        } else {
            intent.putExtra(IntentConstants.GO_MAINWEB, " https://shop.example/#/my/privacy");

        }
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because super is not called, the default link styling of ClickableSpan is skipped: the
        // text gets no underline and takes red instead of the link color.
        ds.setColor(Color.RED);
    }
}
