/*
 * Fragment that holds one WebView, which loads HttpConstants.HOME_ADDRESS. initView applies the
 * shared WebView settings. setListener installs a WebViewClient that stops every link inside the
 * page from navigating and only logs its URL. There is no presenter, so bindPresent returns null.
 */
package com.talbenix.knowi.ui.frgement;

import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseFragement;
import com.talbenix.knowi.utils.WebViewSetUtils;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class HomeFrg extends BaseFragement {
    @BindView(R.id.web_view)
    WebView web_view;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {

        WebViewSetUtils.setWebView(web_view);

    }

    @Override
    public void initAfter() {
        web_view.loadUrl(HttpConstants.HOME_ADDRESS);
        Log.i(TAG, "zhixing");

    }

    @Override
    public int bindLayout() {
        return R.layout.layou_frg_home;
    }

    @Override
    public XPresent bindPresent() {
        return null;
    }

    @Override
    public void setListener() {
        Log.i(TAG, "zhixing");
        web_view.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拦截页面内的链接跳转，只记录地址
                Log.i(TAG, "URL--:"+url);
                // Returning true tells the WebView the load was handled, so it stays on the
                // current page and the navigation is dropped.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load on an SSL error; this
                // override only adds a log line after it.
                super.onReceivedSslError(view, handler, error);
                Log.i(TAG, "执行");
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }
}
