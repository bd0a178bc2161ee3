package com.talbenix.knowi.base;

/**
 * Common part of every API response; the payload lives under data in each subclass.
 */
public class BaseModel {
    private boolean error;
    private String message;
    public int code;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
