/*
 * A bottom dialog that holds the text box and danmaku checkbox. Its send button passes the trimmed
 * text and the checkbox state to the listener, then clears the text box and closes.
 */
package com.talbenix.knowi.live.xiaozhibo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talbenix.knowi.R;

/**
 * The room's message input: a text box, a danmaku switch and a send button that hands the text
 * to the listener, then clears and closes.
 */
public class TCInputTextMsgDialog extends Dialog {
    /**
     * Receives the trimmed text and whether the danmaku box was checked.
     */
    public interface OnTextSendListener {
        void onTextSend(String msg, boolean danmuOpen);
    }

    private OnTextSendListener mOnTextSendListener;

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.tc_input_text_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        final EditText editText = (EditText) findViewById(R.id.tc_et_input_message);
        final CheckBox danmu = (CheckBox) findViewById(R.id.tc_cb_danmaku);
        findViewById(R.id.tc_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTextSendListener != null) {
                    // The text is trimmed, so an empty or all-space entry arrives as "". No
                    // listener means the text is dropped.
                    mOnTextSendListener.onTextSend(editText.getText().toString().trim(), danmu.isChecked());
                }
                // The text is cleared and the dialog closed even when no listener is set.
                editText.setText("");
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener; null turns sending off.
     */
    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }
}
