/*
 * Carries a user's id, nickname and avatar in public mutable fields set by the constructor.
 * toString prints all three quoted, showing null fields as null.
 */
package com.talbenix.knowi.live.xiaozhibo.common.msg;

/**
 * 用户信息
 */
public class TCSimpleUserInfo {
    public String userid;
    public String nickname;
    public String avatar;

    public TCSimpleUserInfo(String userid, String nickname, String avatar) {
        this.userid = userid;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "TCSimpleUserInfo{" +
                "userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
