/*
 * Response model used both for a room's info and for its goods list. LiveData carries title,
 * cover, start time, play URL, counters, follow status, the anchor, a recommended item, the items
 * list and info cards. ItemList serves both as recommend_item and as each entry of items. Every
 * type exposes only getters.
 */
package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;

import java.util.List;

/**
 * One room's info (room_info) or its goods (items: only data.items is read).
 */
public class LiveRommModel extends BaseModel {
    private LiveData data;

    public LiveData getData() {
        return data;
    }

    public static class LiveData {
        private String title;
        private String front_cover;
        private String start_time;
        private String play_url;
        private String qcloud_room_id;
        private int is_open;
        private int like_count;
        private int viewer_count;
        /**
         * Shown in the replay screen's help label, e.g. 8 displays as "助力榜 8 >".
         */
        private int assistance_count;
        /**
         * The replay screen treats 0 as not followed and any other value as followed.
         */
        private int follower_status;
        /**
         * The replay screen's liveMsg reads this, recommend_item and items through their getters,
         * so room info passed there must include all three.
         */
        private AnchorUser anchor_user;
        private ItemList recommend_item;
        private List<ItemList> items;
        /**
         * The replay screen's setCardInfo shows only the first entry of such a list.
         */
        private List<InfoCard> info_card;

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

        public String getQcloud_room_id() {
            return qcloud_room_id;
        }

        public int getIs_open() {
            return is_open;
        }

        public int getLike_count() {
            return like_count;
        }

        public int getViewer_count() {
            return viewer_count;
        }

        public int getAssistance_count() {
            return assistance_count;
        }

        public int getFollower_status() {
            return follower_status;
        }

        public AnchorUser getAnchor_user() {
            return anchor_user;
        }

        public ItemList getRecommend_item() {
            return recommend_item;
        }

        public List<ItemList> getItems() {
            return items;
        }

        public List<InfoCard> getInfo_card() {
            return info_card;
        }

        public static class AnchorUser {
            private String user_id;
            /**
             * Joined with item_id to build the goods detail address on the replay screen.
             */
            private String merchant_id;
            private String nickname;
            private String avatar;
            private String room_user_id;
            /**
             * Copied into the replay screen's static follower_count and passed to the home page.
             */
            private int follower_count;

            public String getUser_id() {
                return user_id;
            }

            public String getMerchant_id() {
                return merchant_id;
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

            public int getFollower_count() {
                return follower_count;
            }
        }

        public static class ItemList {
            private int item_id;
            private String goods_name;
            private String img_url;
            /**
             * Kept as text and shown after a ¥ sign as received, e.g. "9.90" displays as ¥9.90.
             */
            private String min_price;
            private int inventory;

            public int getItem_id() {
                return item_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getMin_price() {
                return min_price;
            }

            public int getInventory() {
                return inventory;
            }
        }

        public static class InfoCard {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
