/*
 * Wraps a payload in data. Its WxData carries an integer is_existed, an OppenUser holding a token,
 * and a CosInfo object of the same type that LoginInfo uses.
 */
package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.LoginInfo;

public class OppenIDModel extends BaseModel{
    private WxData data;

    public WxData getData() {
        return data;
    }

    public void setData(WxData data) {
        this.data = data;
    }


    public static class WxData{

        /**
         * Plain int, so an absent value reads as 0; nothing here gives its values any further
         * meaning.
         */
        private int is_existed;
        private LoginInfo.LoginInfoData.CosInfo cos_info;

        public int getIs_existed() {
            return is_existed;
        }

        public void setIs_existed(int is_existed) {
            this.is_existed = is_existed;
        }

        /**
         * An ordinary field despite sitting between accessors; it stays null until setUser, so
         * getUser().getToken() needs a null check.
         */
        private OppenUser user;

        public static class OppenUser{
            private String token;

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }
        }
        public OppenUser getUser() {
            return user;
        }

        public void setUser(OppenUser user) {
            this.user = user;
        }

        public LoginInfo.LoginInfoData.CosInfo getCos_info() {
            return cos_info;
        }

        public void setCos_info(LoginInfo.LoginInfoData.CosInfo cos_info) {
            this.cos_info = cos_info;
        }

    }
}
