/*
 * Holds the signed-in user's ID, nickname, avatar and COS info in one process-wide object reached
 * through getInstance. Each field stays null until its setter runs and returns to null on logout.
 */
package com.talbenix.knowi.live.xiaozhibo.login;

import com.talbenix.knowi.base.MyApp;
import com.talbenix.knowi.live.liveroom.MLVBLiveRoom;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.LoginInfo;

/**
 * Holds the signed-in user for the live screens.
 */
public class TCUserMgr {
    public static final String TAG = "TCUserMgr";
    /**
     * Created in the static initializer and never reassigned, so getInstance never returns null.
     */
    private static TCUserMgr instance = new TCUserMgr();
    private String mUserId;
    private String mNickName;
    private String mAvatar;
    private LoginInfo.LoginInfoData.CosInfo mCosInfo;

    public static TCUserMgr getInstance() {
        return instance;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setmUserId(String userId) {
        mUserId = userId;
    }

    public String getNickname() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    /**
     * Returns null in every case; no cover picture is stored.
     */
    public String getCoverPic() {
        return null;
    }

    public LoginInfo.LoginInfoData.CosInfo getCosInfo() {
        return mCosInfo;
    }

    public void setCosInfo(LoginInfo.LoginInfoData.CosInfo cosInfo) {
        mCosInfo = cosInfo;
    }

    /**
     * Forgets the user and signs out of the live-room service.
     */
    public void logout() {
        // Signs out of the live-room service first, using the application context from MyApp, then
        // clears the local fields.
        MLVBLiveRoom.sharedInstance(MyApp.getContext()).logout();
        mUserId = null;
        mNickName = null;
        mAvatar = null;
        mCosInfo = null;
    }
}
