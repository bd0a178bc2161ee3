/*
 * Builds a vertical column of three TCVideoView slots and adds it over the activity's content,
 * centred vertically at the end edge. Slots are then lent out by user ID. applyVideoView claims a
 * slot by marking it used and recording the ID. The recycle methods call setUsed(false), which
 * hides the slot, clears its ID and hides its spinner.
 */
package com.talbenix.knowi.live.xiaozhibo.common.widget.video;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** Three link-mic slots in a column at the right edge of the activity's content. */
public class TCVideoViewMgr {
    private final List<TCVideoView> mViews = new ArrayList<>();

    public TCVideoViewMgr(Activity activity, TCVideoView.OnRoomViewListener listener) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // Scales dp sizes to pixels; at density 2 each 120x160dp slot is 240x320px.
        float density = activity.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 3; i++) {
            TCVideoView view = new TCVideoView(activity);
            // List order matches the top-to-bottom order on screen, and both lookups scan in this
            // order.
            mViews.add(view);
            column.addView(view, new LinearLayout.LayoutParams((int) (120 * density), (int) (160 * density)));
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(column, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** The first unused slot, or null. */
    public TCVideoView getFirstRoomView() {
        for (TCVideoView view : mViews) {
            if (!view.isUsed()) {
                return view;
            }
        }
        return null;
    }

    /** The slot of userID, else a free one taken for it, or null when all are used. */
    public TCVideoView applyVideoView(String userID) {
        for (TCVideoView view : mViews) {
            // userID must not be null, since equals is called on it. A user who already holds a
            // slot gets the same one back, so repeated calls never take a second slot.
            if (userID.equals(view.userID)) {
                return view;
            }
        }
        // Otherwise the topmost free slot is claimed. With all three in use, null is returned and
        // no slot changes.
        TCVideoView view = getFirstRoomView();
        if (view != null) {
            view.setUsed(true);
            view.userID = userID;
        }
        return view;
    }

    public void recycleVideoView(String userID) {
        for (TCVideoView view : mViews) {
            // A null ID matches nothing; any slot holding the ID is released.
            if (userID != null && userID.equals(view.userID)) {
                view.setUsed(false);
            }
        }
    }

    public void recycleVideoView() {
        // Releases all three slots whatever user holds them.
        for (TCVideoView view : mViews) {
            view.setUsed(false);
        }
    }

    public void showLog(boolean show) {
        for (TCVideoView view : mViews) {
            // Passes the flag to each slot's video view, used or not.
            view.videoView.showLog(show);
        }
    }
}
