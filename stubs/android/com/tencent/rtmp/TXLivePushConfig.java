package com.tencent.rtmp;

import android.graphics.Bitmap;

/** Stand-in for the streaming SDK's pusher settings: holds the values the app sets. */
public class TXLivePushConfig {
    public boolean frontCamera = true;
    public Bitmap pauseImg;

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void setPauseImg(Bitmap img) {
        pauseImg = img;
    }
}
