/*
 * Two roles share one class: the public fields carry the login details the caller fills in, and
 * data holds the payload of the login reply. That payload is a token, a first-login flag and the
 * storage settings in CosInfo. Every nested value is read through a getter, and no setter is
 * shown.
 */
package com.talbenix.knowi.live.liveroom.roomutil.commondef;

import com.talbenix.knowi.base.BaseModel;

/**
 * The live-room login (public fields, filled by the caller) and also the API's login reply, whose
 * payload is under data.
 */
public class LoginInfo extends BaseModel {
    /**
     * The caller fills these five fields before login; the reply payload below leaves them as they
     * are.
     */
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;

    /**
     * Null until a reply payload has been read into it, so callers must check getData() before
     * reading a value from it.
     */
    private LoginInfoData data;

    public LoginInfoData getData() {
        return data;
    }

    public static class LoginInfoData {
        private String token;
        private boolean is_first_login;
        private CosInfo cos_info;

        public String getToken() {
            return token;
        }

        public boolean isIs_first_login() {
            return is_first_login;
        }

        public CosInfo getCos_info() {
            return cos_info;
        }

        /**
         * Storage settings from the login reply: bucket, app id, secret id and region, each
         * available only through its getter.
         */
        public static class CosInfo {
            private String bucket;
            private String appid;
            private String secretId;
            private String region;

            public String getBucket() {
                return bucket;
            }

            public String getAppid() {
                return appid;
            }

            public String getSecretId() {
                return secretId;
            }

            public String getRegion() {
                return region;
            }
        }
    }
}
