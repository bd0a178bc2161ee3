/*
 * Names used with SharedPreferences. Each value is its constant's name in lowercase, for example
 * IS_LOGIN is is_login.
 */
package com.talbenix.knowi.utils.constant;

/**
 * SharedPreferences file names.
 */
public class PreferenceConstant {
    public static final String HTTP_TOKEN = "http_token";
    public static final String IS_LOGIN = "is_login";
    public static final String IS_AUTH = "is_auth";
    public static final String COS_INFO = "cos_info";
    public static final String ZWID = "zwid";
}
