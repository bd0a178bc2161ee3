/*
 * View callbacks a presenter uses to report the login flow: a message, the token on success, and
 * the WxModel and OppenIDModel replies.
 */
package com.talbenix.knowi.iview;

import com.talbenix.knowi.model.OppenIDModel;
import com.talbenix.knowi.model.WxModel;

public interface LoginIviews {
    void showMsg(String msg);

    void LoginSusess(String token);

    void getOppenIDSuces(WxModel response);

    void checkOppID(OppenIDModel loginModel);

    void wxUserInfo(WxModel response);
}
