/*
 * Holds the merchant's goods reply as data, then list, then one ShapDataList per goods.
 * ChooseShapPresenter hands getList() straight to the goods picker view. Each entry is read-only
 * except flag, the one field with a setter, so the choice state can change on the client after
 * parsing.
 */
package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;

import java.util.List;

/**
 * The merchant's goods to pick for a room. flag is kept on the client: 0 not chosen, 1 chosen.
 */
public class ShapModel extends BaseModel {
    private ShapData data;

    public ShapData getData() {
        return data;
    }

    public static class ShapData {
        private List<ShapDataList> list;

        public List<ShapDataList> getList() {
            return list;
        }

        public static class ShapDataList {
            private int item_id;
            private String goods_name;
            private String img_url;
            private String min_price;
            /**
             * Starts at 0, not chosen, unless the reply sets it; setFlag is the only way to change
             * it afterwards.
             */
            private int flag;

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

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }
        }
    }
}
