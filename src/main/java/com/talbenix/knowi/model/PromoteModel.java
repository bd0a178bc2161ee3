/*
 * Holds the adsense reply as data, then list, then each entry's item, with getters only, so
 * callers can just read what was parsed. LiveActivity fills its four promo slots from the image
 * and min_price of the first four items. It builds a goods link from each item_id.
 */
package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;

import java.util.List;

/**
 * The promoted goods (adsenses) of the live home.
 */
public class PromoteModel extends BaseModel {
    private PromoteData data;

    public PromoteData getData() {
        return data;
    }

    public static class PromoteData {
        private List<PromoteList> list;

        public List<PromoteList> getList() {
            return list;
        }

        public static class PromoteList {
            private Item item;

            public Item getItem() {
                return item;
            }

            public static class Item {
                private int item_id;
                private String img_url;
                /**
                 * Kept as text, so LiveActivity shows it as sent after a yuan sign, with no number
                 * formatting.
                 */
                private String min_price;

                public int getItem_id() {
                    return item_id;
                }

                public String getImg_url() {
                    return img_url;
                }

                public String getMin_price() {
                    return min_price;
                }
            }
        }
    }
}
