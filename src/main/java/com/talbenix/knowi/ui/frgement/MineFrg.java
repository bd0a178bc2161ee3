/*
 * Shows the account page in a web view and offers logout and a start-live entry. initView sets up
 * the web view before initAfter loads the fixed address into it. Logging out clears the login
 * preferences, logs out of the live user manager, opens the login screen and finishes the host
 * activity. The page uses no presenter.
 */
package com.talbenix.knowi.ui.frgement;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.talbenix.knowi.LoginActivity;
import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseFragement;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.ui.activity.LiveStartedSettingActivity;
import com.talbenix.knowi.utils.WebViewSetUtils;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.PreferenceConstant;

/**
 * 我的页面
 */

public class MineFrg extends BaseFragement {
    @BindView(R.id.web_view)
    WebView web_view;

    @OnClick(R.id.exit_login)
    void exitLogin() {
        // commit writes synchronously, so the cleared login state is saved before the login screen
        // opens.
        getActivity().getSharedPreferences(PreferenceConstant.IS_LOGIN, Context.MODE_PRIVATE).edit().clear().commit();
        TCUserMgr.getInstance().logout();
        openActivity(LoginActivity.class);
        // Finishing the host activity removes it from the back stack, so Back does not return to
        // the signed-in screens.
        getActivity().finish();
    }

    @OnClick(R.id.stat)
    void stat() {
        openActivity(LiveStartedSettingActivity.class);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView() {
        WebViewSetUtils.setWebView(web_view);
    }

    @Override
    public void initAfter() {
        web_view.loadUrl(HttpConstants.MINE_ADDRESS);
    }

    @Override
    public int bindLayout() {
        return R.layout.layou_frg_mine;
    }

    @Override
    public XPresent bindPresent() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }
}
