// Stand-in for the streaming SDK's camera pusher (its work lives in ARM-only native libraries):
// no camera is opened and nothing is sent; starting a push reports PUSH_EVT_PUSH_BEGIN to the
// listener on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener mListener;
    private String mUrl;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        mListener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public int startPusher(final String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mUrl = url;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && url.equals(mUrl)) {
                    mListener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        mUrl = null;
    }

    public void switchCamera() {
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return true;
    }

    public void setMirror(boolean mirror) {
    }
}
