package com.talbenix.knowi.model;

/**
 * Written as JSON into the WebView's user agent for the page.
 */
public class UaModel {
    private String token;
    private int webType;

    public void setToken(String token) {
        this.token = token;
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }
}
