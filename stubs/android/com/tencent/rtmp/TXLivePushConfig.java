// Stand-in for the streaming SDK's pusher settings: takes the values the app sets (no camera here uses them).
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    public void setFrontCamera(boolean front) {
    }

    public void setPauseImg(Bitmap img) {
    }
}
