/*
 * Plain bean for one top-up package in the popup grid: a numeric id, the name field namel and a
 * price kept as text, each with a getter and a setter.
 */
package com.talbenix.knowi.model;

/**
 * One top-up package of the popup grid.
 */
public class LiveTopUpModel {
    private int id;
    private String namel;
    private String price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNamel() {
        return namel;
    }

    public void setNamel(String namel) {
        this.namel = namel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
