/*
 * Carries one cart count value, set at construction and changeable later through its setter.
 */
package com.talbenix.knowi.model.event;

public class ShopEvent {
    /**
     * 购物车数量
     */
    private int conNum;

    public ShopEvent(int conNum) {
        this.conNum = conNum;
    }

    public int getConNum() {
        return conNum;
    }

    public void setConNum(int conNum) {
        this.conNum = conNum;
    }
}
