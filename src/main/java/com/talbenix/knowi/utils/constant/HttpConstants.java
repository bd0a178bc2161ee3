package com.talbenix.knowi.utils.constant;

public class HttpConstants {
    public static final String HTTP_ERROR = "网络连接异常，请稍后重试";
    public static final String HOME_ADDRESS = "https://shop.example/#/";
    public static final String GRASS_ADDRESS = "https://shop.example/#/grass";
    public static final String MINE_ADDRESS = "https://shop.example/#/my";
    public static final String SHAP_CAR = "https://shop.example/#/cart";
    /**
     * Followed by the item id.
     */
    public static final String SHAP_DEL = "https://shop.example/#/items/detail/";
    /**
     * Followed by the merchant id.
     */
    public static final String MERCHANT = "https://shop.example/#/merchant/";
    /**
     * Put between the WebView's own user agent and the JSON of UaModel.
     */
    public static final String WEB_UA = " app_ua/";
    /**
     * Name of the JS bridge object in the page.
     */
    public static final String JS_TYPE = "android";
}
