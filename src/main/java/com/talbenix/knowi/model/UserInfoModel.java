/*
 * Wraps the signed-in user reply in data: the app's user id, nickname and avatar, plus a separate
 * room_user_id, sdkAppID and userSig for the live-room login. Its cos_info reuses LoginInfo's
 * CosInfo type, the same type whose bucket and region LiveStartedSettingActivity uses to build the
 * cover upload URL.
 */
package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.LoginInfo;

/**
 * The signed-in user, with what the live-room service login needs.
 */
public class UserInfoModel extends BaseModel {
    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public static class UserInfoData {
        private String userid;
        private String nickname;
        private String avatar;
        private String room_user_id;
        private int sdkAppID;
        private String userSig;
        private LoginInfo.LoginInfoData.CosInfo cos_info;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRoom_user_id() {
            return room_user_id;
        }

        public int getSdkAppID() {
            return sdkAppID;
        }

        public String getUserSig() {
            return userSig;
        }

        public LoginInfo.LoginInfoData.CosInfo getCos_info() {
            return cos_info;
        }
    }
}
