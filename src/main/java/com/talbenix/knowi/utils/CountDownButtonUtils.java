package com.talbenix.knowi.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button's text (seconds left) with the button disabled, then restores it.
 */
public class CountDownButtonUtils {
    private Button button;
    private String text;
    private CountDownTimer timer;

    public CountDownButtonUtils(Context context, Button button, String text, int max, int interval) {
        this.button = button;
        this.text = text;
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownButtonUtils.this.button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }

    /**
     * Stops the countdown; with reset the button gets its text back and is enabled again.
     */
    public void cancel(boolean reset) {
        timer.cancel();
        if (reset) {
            reset();
        }
    }

    private void reset() {
        button.setEnabled(true);
        button.setText(text);
    }
}
