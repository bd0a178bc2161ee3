/*
 * Response model for one page of rooms. data.list holds one LiveList per room with two room IDs,
 * status, title, cover, start time, play URL, four counters, the owning user and a recommended
 * item. Every nested type exposes only getters, so values read back are exactly those stored in
 * the private fields.
 */
package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;

import java.util.List;

/**
 * A page of rooms. status: 1 live, 3 replay, -1 trailer.
 */
public class LiveListModel extends BaseModel {
    private LiveListData data;

    public LiveListData getData() {
        return data;
    }

    public static class LiveListData {
        /**
         * Null if never set; callers must check before iterating.
         */
        private List<LiveList> list;

        public List<LiveList> getList() {
            return list;
        }

        public static class LiveList {
            private String room_id;
            /**
             * Held beside room_id as a separate string; neither is derived from the other here.
             */
            private String qcloud_room_id;
            /**
             * Any value outside the codes in the class comment is passed through unchanged.
             */
            private int status;
            private String title;
            private String front_cover;
            /**
             * Kept as text; no date parsing happens here.
             */
            private String start_time;
            private String play_url;
            /**
             * The int counters read as 0 when never set, so a missing count cannot be told apart
             * from a real zero.
             */
            private int like_count;
            private int online_count;
            private int viewer_count;
            private int subscribe_count;
            /**
             * user and recommend_item are objects that stay null when never set, so chained
             * getters on them need a check.
             */
            private User user;
            private RecommendItem recommend_item;

            public String getRoom_id() {
                return room_id;
            }

            public String getQcloud_room_id() {
                return qcloud_room_id;
            }

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getFront_cover() {
                return front_cover;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getPlay_url() {
                return play_url;
            }

            public int getLike_count() {
                return like_count;
            }

            public int getOnline_count() {
                return online_count;
            }

            public int getViewer_count() {
                return viewer_count;
            }

            public int getSubscribe_count() {
                return subscribe_count;
            }

            public User getUser() {
                return user;
            }

            public RecommendItem getRecommend_item() {
                return recommend_item;
            }

            public static class User {
                private String user_id;
                private String nickname;
                private String avatar;
                private String room_user_id;

                public String getUser_id() {
                    return user_id;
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
            }

            public static class RecommendItem {
                private String goods_name;
                private String img_url;
                /**
                 * Price is text, returned as received with no formatting.
                 */
                private String price;

                public String getGoods_name() {
                    return goods_name;
                }

                public String getImg_url() {
                    return img_url;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
