package com.tencent.rtmp;

import android.os.Bundle;

/** Stand-in for the streaming SDK's live-player listener. */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);
}
