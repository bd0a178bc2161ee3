/*
 * Holds string keys and values for Intent extras passed between screens, plus one int,
 * FILE_CHOOSER_RESULT_CODE = 10000. Each string value is its constant's name in lowercase, for
 * example CARD_ID is card_id.
 */
package com.talbenix.knowi.utils.constant;

public class IntentConstants {
    public static final String GO_MAINWEB = "go_mainweb";
    public static final String GO_GENWEB = "go_genweb";
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;
    public static final String CARD_FLAG = "card_flag";
    public static final String ADD_CARD = "add_card";
    public static final String SET_CARD = "set_card";
    public static final String CARD_ID = "card_id";
    public static final String CARD_TITLE = "card_title";
    public static final String CARD_CONTENT = "card_content";
}
