/*
 * Shows one web page. initView applies the WebViewSetUtils settings to the bound WebView, and
 * initAfter loads the URL passed in the GO_GENWEB intent extra, exactly as given. No presenter is
 * used, so bindPresent returns null.
 */
package com.talbenix.knowi;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.utils.WebViewSetUtils;
import com.talbenix.knowi.utils.constant.IntentConstants;

public class WebActivity extends BaseActivity {
    private static final String TAG = "WebActivity";
    @BindView(R.id.web_view)
    WebView web_view;

    @Override
    public void initView() {
        WebViewSetUtils.setWebView(web_view);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initAfter() {
        Intent intent= getIntent();
        String url = intent.getStringExtra(IntentConstants.GO_GENWEB);
        Log.i(TAG, "url:"+url);
        web_view.loadUrl(url);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public XPresent bindPresent() {
        return null;
    }
}
