/*
 * loadGift feeds gifts in: a gift that matches a row on screen (same gift id and sender) becomes
 * that row's combo, one matching a queued gift is merged into it, and any other gift is queued and
 * handed by showNext to rows that are not VISIBLE. Each row is a Runnable posted on the
 * main-thread Handler SHOW_TIME after its latest show or combo; run clears the row's model and
 * plays the exit, whose end hides the row and calls showNext again. Rows come from setGiftLayout
 * and animations from setCustormAnim, so both must be called before any gift is shown.
 */
package com.talbenix.knowi.utils.widet.gfit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenix.knowi.R;
import com.talbenix.knowi.utils.widet.glide.GlideDownLoadImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows queued gifts in a fixed number of rows. The same sender repeating a gift on screen adds
 * to its count; a row leaves SHOW_TIME after its last gift and takes the next one queued.
 */
public class GiftControl {
    private static final int[] PICS = {R.drawable.gift_1, R.drawable.gift_2, R.drawable.gift_3, R.drawable.gift_4};
    private static final long SHOW_TIME = 3000;

    private Context context;
    /**
     * Bound to the main looper, so each row's exit starts on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<GiftRow> rows = new ArrayList<>();
    /**
     * Gifts waiting for a free row, in arrival order; poll takes the oldest.
     */
    private LinkedList<GiftModel> queue = new LinkedList<>();
    private boolean hideMode;
    private CustormAnim custormAnim;

    public GiftControl(Context context) {
        this.context = context;
    }

    /**
     * Gift ids start at 1.
     */
    public static int giftPic(int giftId) {
        // Ids 1 to 4 map to gift_1 to gift_4 and id 5 wraps to gift_1; the second modulo keeps the
        // index non-negative, so id 0 gives ((-1 % 4) + 4) % 4 = 3, which is gift_4.
        return PICS[((giftId - 1) % PICS.length + PICS.length) % PICS.length];
    }

    public GiftControl setGiftLayout(LinearLayout parent, int count) {
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_gift_item, parent, false);
            // Takes the hideMode of the moment; setHideMode later reapplies it to idle rows.
            view.setVisibility(idleVisibility());
            parent.addView(view);
            rows.add(new GiftRow(view));
        }
        return this;
    }

    /**
     * true: an idle row is GONE and the rows below move up; false: it keeps its place.
     */
    public GiftControl setHideMode(boolean hideMode) {
        this.hideMode = hideMode;
        for (GiftRow row : rows) {
            // Only rows that are not showing are touched, so a visible gift stays put.
            if (row.view.getVisibility() != View.VISIBLE) row.view.setVisibility(idleVisibility());
        }
        return this;
    }

    public GiftControl setCustormAnim(CustormAnim custormAnim) {
        this.custormAnim = custormAnim;
        return this;
    }

    public void loadGift(GiftModel model) {
        for (GiftRow row : rows) {
            // A row's model is null while it exits, so a repeat at that point goes to the queue
            // and waits for a free row.
            if (row.model != null && same(row.model, model)) {
                row.combo(model);
                return;
            }
        }
        for (GiftModel queued : queue) {
            if (same(queued, model)) {
                // The queued gift absorbs the new count, or takes it outright when the new gift
                // has currentStart set.
                queued.setGiftCount(total(queued.getGiftCount(), model));
                return;
            }
        }
        queue.add(model);
        // Runs immediately so that a free row shows the gift without waiting for another row to
        // exit.
        showNext();
    }

    private int idleVisibility() {
        return hideMode ? View.GONE : View.INVISIBLE;
    }

    private static boolean same(GiftModel a, GiftModel b) {
        return TextUtils.equals(a.getGiftId(), b.getGiftId()) && TextUtils.equals(a.getSendUserId(), b.getSendUserId());
    }

    private static int total(int count, GiftModel model) {
        // With a running count of 2 and a new gift of 3, the result is 5, or 3 when currentStart
        // is true.
        return model.isCurrentStart() ? model.getGiftCount() : count + model.getGiftCount();
    }

    private void showNext() {
        for (GiftRow row : rows) {
            // A row stays VISIBLE until its exit animation ends, so a row that is still leaving is
            // never reused.
            if (row.view.getVisibility() != View.VISIBLE && !queue.isEmpty()) row.show(queue.poll());
        }
    }

    /**
     * One row; run() starts its exit.
     */
    private class GiftRow implements Runnable {
        private final View view;
        private final TextView count;
        private GiftModel model;
        private int total;

        GiftRow(View view) {
            this.view = view;
            count = view.findViewById(R.id.tv_num);
        }

        void show(GiftModel gift) {
            model = gift;
            total = gift.getGiftCount();
            GlideDownLoadImage.getInstance().loadCircleImage(gift.getSendUserPic(), (ImageView) view.findViewById(R.id.user_img));
            ((TextView) view.findViewById(R.id.user_name)).setText(gift.getSendUserName());
            ((TextView) view.findViewById(R.id.item_title)).setText(gift.getGiftName());
            ((ImageView) view.findViewById(R.id.img)).setImageResource(giftPic(gift.getGiftPic()));
            count.setText("x" + total);
            // The exit left the row at minus its height; without this reset, a reused row would
            // appear out of place.
            view.setTranslationY(0);
            view.setVisibility(View.VISIBLE);
            custormAnim.enterAnim(view).start();
            // Starts the countdown to this row's run().
            handler.postDelayed(this, SHOW_TIME);
        }

        void combo(GiftModel gift) {
            total = total(total, gift);
            count.setText("x" + total);
            custormAnim.comboAnim(count).start();
            // Removing the pending exit and posting again restarts the full SHOW_TIME: a combo 2 s
            // after the show moves the exit from 3 s to 5 s.
            handler.removeCallbacks(this);
            handler.postDelayed(this, SHOW_TIME);
        }

        @Override
        public void run() {
            // Cleared before the exit so that combos for this sender stop landing on a row that is
            // leaving.
            model = null;
            Animator exit = custormAnim.exitAnim(view);
            exit.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The row becomes idle first, so the showNext that follows can hand it the
                    // next queued gift.
                    view.setVisibility(idleVisibility());
                    showNext();
                }
            });
            exit.start();
        }
    }
}
