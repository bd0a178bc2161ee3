package com.tencent.rtmp;

import android.os.Bundle;

/** Stand-in for the streaming SDK's pusher listener. */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);
}
