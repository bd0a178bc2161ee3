package com.talbenix.knowi.model.event;

/**
 * The code of a successful WeChat sign-in.
 */
public class WxCodeEvent {
    private String code;

    public WxCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
