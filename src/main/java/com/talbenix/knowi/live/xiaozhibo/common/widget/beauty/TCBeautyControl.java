package com.talbenix.knowi.live.xiaozhibo.common.widget.beauty;

import com.talbenix.knowi.live.liveroom.MLVBLiveRoom;

/** The beauty dialog applying each change to the live room's camera. */
public class TCBeautyControl extends TCBeautyDialogFragment {
    private final MLVBLiveRoom mLiveRoom;

    public TCBeautyControl(MLVBLiveRoom liveRoom) {
        mLiveRoom = liveRoom;
    }

    @Override
    protected void onParamsChange() {
        mLiveRoom.setBeautyStyle(mParams.mBeautyStyle, mParams.mBeautyProgress, mParams.mWhiteProgress, mParams.mRuddyProgress);
    }
}
