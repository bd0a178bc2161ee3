package com.talbenix.knowi.live.xiaozhibo.common.widget.video;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One link-mic slot: the video of userID and a loading spinner; hidden while unused.
 */
public class TCVideoView extends FrameLayout {
    /** The manager's listener type; the audience passes none and a slot has no kick button. */
    public interface OnRoomViewListener {
    }

    public final TXCloudVideoView videoView;
    public String userID;
    private final ProgressBar mLoading;
    private boolean mUsed;

    public TCVideoView(Context context) {
        super(context);
        videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoading = new ProgressBar(context);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setUsed(false);
    }

    public void setUsed(boolean used) {
        mUsed = used;
        setVisibility(used ? VISIBLE : GONE);
        if (!used) {
            userID = null;
            stopLoading(false);
        }
    }

    public boolean isUsed() {
        return mUsed;
    }

    public void startLoading() {
        mLoading.setVisibility(VISIBLE);
    }

    public void stopLoading(boolean showKickout) {
        mLoading.setVisibility(GONE);
    }
}
