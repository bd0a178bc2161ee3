/*
 * Response model for a room's help ranking: data.list holds one entry per viewer with nickname,
 * avatar and bean_fun_num.
 */
package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;

import java.util.List;

/**
 * A room's help ranking: the viewers who sent gifts, most beans first.
 */
public class LiveHelpModel extends BaseModel {
    private HelpData data;

    public HelpData getData() {
        return data;
    }

    public static class HelpData {
        /**
         * Order is kept as received; nothing here sorts it.
         */
        private List<HelpList> list;

        public List<HelpList> getList() {
            return list;
        }

        public static class HelpList {
            private String nickname;
            private String avatar;
            /**
             * An int, so a value missing from the reply reads as 0.
             */
            private int bean_fun_num;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getBean_fun_num() {
                return bean_fun_num;
            }
        }
    }
}
