/*
 * Fragment that holds only a WebView: initView applies the shared WebView settings and initAfter
 * loads HttpConstants.GRASS_ADDRESS. It has no presenter, so bindPresent returns null, and its
 * click and listener hooks are empty.
 */
package com.talbenix.knowi.ui.frgement;

import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseFragement;
import com.talbenix.knowi.utils.WebViewSetUtils;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class GrassFrg extends BaseFragement {
    @BindView(R.id.web_view)
    WebView web_view;
    @Override
    public void initView() {
        WebViewSetUtils.setWebView(web_view);
    }

    @Override
    public void initAfter() {
        web_view.loadUrl(HttpConstants.GRASS_ADDRESS);
    }

    @Override
    public int bindLayout() {
        return R.layout.layou_frg_grass;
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
