/*
 * Shows the user service agreement screen. It sets the title once views are bound, closes when the
 * back area is tapped, and has no presenter.
 */
package com.talbenix.knowi.ui.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;

public class AgreementActicity extends BaseActivity {

    @BindView(R.id.title_tv_base)
    TextView title;
    @Override
    public void initView() {
        title.setText("知我乐播用户服务协议");
    }

    @Override
    public void initAfter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    public XPresent bindPresent() {
        return null;
    }

    @Override
    public void setListener() {

    }
    /**
     * The generated view binding wires this to the back area.
     */
    @OnClick(R.id.bac_rela)
    void onBac(){
        onBack();
    }
}
