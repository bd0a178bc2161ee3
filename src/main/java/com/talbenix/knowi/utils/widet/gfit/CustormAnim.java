/*
 * Builds, but does not start, the animators that GiftControl plays on a gift row; each call
 * returns a new Animator, so the caller starts it and can attach listeners first.
 */
package com.talbenix.knowi.utils.widet.gfit;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * The gift row's animations: slide in from the left, count pulse on a combo, fade out upwards.
 */
public class CustormAnim {

    public Animator enterAnim(View row) {
        AnimatorSet set = new AnimatorSet();
        // The row starts one full screen width to the left of its resting place, with the width
        // read from display metrics at call time.
        set.playTogether(ObjectAnimator.ofFloat(row, "translationX", -row.getResources().getDisplayMetrics().widthPixels, 0),
                ObjectAnimator.ofFloat(row, "alpha", 0f, 1f));
        set.setDuration(400);
        return set;
    }

    public Animator comboAnim(View count) {
        // The count pops from 1.8 times its size back to normal in 300 ms.
        return ObjectAnimator.ofPropertyValuesHolder(count, PropertyValuesHolder.ofFloat("scaleX", 1.8f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.8f, 1f)).setDuration(300);
    }

    public Animator exitAnim(View row) {
        AnimatorSet set = new AnimatorSet();
        // The row rises by its own height while it fades; the height is read when the animator is
        // built, so a row not yet laid out does not move.
        set.playTogether(ObjectAnimator.ofFloat(row, "translationY", 0, -row.getHeight()),
                ObjectAnimator.ofFloat(row, "alpha", 1f, 0f));
        set.setDuration(400);
        return set;
    }
}
