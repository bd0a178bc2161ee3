/*
 * Holds the parts of a poster in memory: text fields such as prices, names, title and time, plus
 * decoded Bitmap images, each behind a plain getter and setter. Unlike the other models it does
 * not extend BaseModel. Its toString gives a readable dump of most fields for logging.
 */
package com.talbenix.knowi.model;

import android.graphics.Bitmap;

public class PostersMode {

    /**
     * Prices are kept as strings, so no arithmetic or rounding happens in this class.
     */
    private String price;
    private String marketPrice;
    private String codePath;
    private String room_id;
    /**
     * Bitmap fields hold decoded pixels directly, so a PostersMode keeps these images in memory
     * for as long as it is referenced.
     */
    private Bitmap au_img;
    private String au_name;
    /**
     * Plain int that reads as 0 when never set.
     */
    private int au_status;
    private Bitmap au_thumb;
    private String au_title;
    private String au_time;
    private Bitmap user_img;
    private String user_name;
    private Bitmap xcx_img;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getCodePath() {
        return codePath;
    }

    public void setCodePath(String codePath) {
        this.codePath = codePath;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public Bitmap getAu_img() {
        return au_img;
    }

    public void setAu_img(Bitmap au_img) {
        this.au_img = au_img;
    }

    public String getAu_name() {
        return au_name;
    }

    public void setAu_name(String au_name) {
        this.au_name = au_name;
    }

    public int getAu_status() {
        return au_status;
    }

    public void setAu_status(int au_status) {
        this.au_status = au_status;
    }

    public Bitmap getAu_thumb() {
        return au_thumb;
    }

    public void setAu_thumb(Bitmap au_thumb) {
        this.au_thumb = au_thumb;
    }

    public String getAu_title() {
        return au_title;
    }

    public void setAu_title(String au_title) {
        this.au_title = au_title;
    }

    public String getAu_time() {
        return au_time;
    }

    public void setAu_time(String au_time) {
        this.au_time = au_time;
    }

    public Bitmap getUser_img() {
        return user_img;
    }

    public void setUser_img(Bitmap user_img) {
        this.user_img = user_img;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public Bitmap getXcx_img() {
        return xcx_img;
    }

    public void setXcx_img(Bitmap xcx_img) {
        this.xcx_img = xcx_img;
    }

    /**
     * Lists every field except price and marketPrice. Bitmap fields print through Bitmap's default
     * toString, not their contents. A null String prints inside its quotes, so an unset name shows
     * as au_name='null'.
     */
    @Override
    public String toString() {
        return "PostersMode{" +
                "au_img=" + au_img +
                ", au_name='" + au_name + '\'' +
                ", au_status=" + au_status +
                ", au_thumb=" + au_thumb +
                ", au_title='" + au_title + '\'' +
                ", au_time='" + au_time + '\'' +
                ", user_img=" + user_img +
                ", user_name='" + user_name + '\'' +
                ", xcx_img=" + xcx_img +
                ", codePath='" + codePath + '\'' +
                ", room_id='" + room_id + '\'' +
                '}';
    }
}
