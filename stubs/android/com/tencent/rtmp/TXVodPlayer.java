// Stand-in for the streaming SDK's on-demand player (its work lives in ARM-only native
// libraries): nothing is fetched or drawn; a play of DURATION seconds reports PLAY_EVT_PLAY_BEGIN,
// then PLAY_EVT_PLAY_PROGRESS each second while playing and PLAY_EVT_PLAY_END at the end, on the
// main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    /**
     * Every URL plays for these fixed 60 seconds here, while the streaming SDK's player reports
     * the media's own duration.
     */
    public static final int DURATION = 60;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private String mUrl;
    private boolean mPlaying;
    private int mProgress;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mProgress++;
            if (mProgress >= DURATION) {
                mPlaying = false;
                event(TXLiveConstants.PLAY_EVT_PLAY_END);
            } else {
                event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public int startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        stopPlay(true);
        mUrl = url;
        mProgress = 0;
        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        resume();
        return 0;
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (!mPlaying && mUrl != null && mProgress < DURATION) {
            mPlaying = true;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    public void seek(int time) {
        mProgress = Math.max(0, Math.min(time, DURATION - 1));
        event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
    }

    public int stopPlay(boolean clearLastFrame) {
        pause();
        mUrl = null;
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    private void event(final int event) {
        final Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, mProgress);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION, DURATION);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayEvent(TXVodPlayer.this, event, param);
                }
            }
        });
    }
}
