package com.talbenix.knowi.model;

/**
 * Share request sent by the page as JSON: shareType 0 builds a goods poster, other values share
 * the link.
 */
public class WxShareModel {
    private int shareType;
    private String shop_id;
    private String share_url;
    private String title;
    private String discription;
    private String picture;
    private String price;
    private String marketPrice;

    public int getShareType() {
        return shareType;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscription() {
        return discription;
    }

    public String getPicture() {
        return picture;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }
}
