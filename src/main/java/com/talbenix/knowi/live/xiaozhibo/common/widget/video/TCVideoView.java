package com.talbenix.knowi.live.xiaozhibo.common.widget.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One link-mic slot: the video of userID, a loading spinner and a kick button (shown on
 * stopLoading(true)); hidden while unused.
 */
public class TCVideoView extends FrameLayout {
    public interface OnRoomViewListener {
        void onKickUser(String userID);
    }

    public final TXCloudVideoView videoView;
    public String userID;
    private final ProgressBar mLoading;
    private final Button mKick;
    private boolean mUsed;

    public TCVideoView(Context context, final OnRoomViewListener listener) {
        super(context);
        videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoading = new ProgressBar(context);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mKick = new Button(context);
        mKick.setText("踢出");
        mKick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && userID != null) {
                    listener.onKickUser(userID);
                }
            }
        });
        addView(mKick, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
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
        mKick.setVisibility(GONE);
    }

    public void stopLoading(boolean showKickout) {
        mLoading.setVisibility(GONE);
        mKick.setVisibility(showKickout ? VISIBLE : GONE);
    }
}
