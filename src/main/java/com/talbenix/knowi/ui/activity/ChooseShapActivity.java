/*
 * Hosts one goods-picking fragment per tab and returns the pick to the caller. The selection lives
 * in public static fields, so the fragments and this activity share one state, and initView resets
 * it on every launch. While the activity is registered, ShopEvent posts refresh the count text.
 * confim packs shapID, the comma-joined ids and conNum into a RESULT_OK intent. EventBus
 * registration starts in initView and ends in onDestroy.
 */
package com.talbenix.knowi.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.model.adapter.MyPagerFragmentAdapter;
import com.talbenix.knowi.model.event.ShopEvent;
import com.talbenix.knowi.ui.frgement.ChooseShopFrg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择商品：extra "type" 0推荐商品(单选) 1直播商品(多选)，确定后返回 shapID / ids / num
 */
public class ChooseShapActivity extends BaseActivity {
    public static int typeView;
    public static int conNum;
    /**
     * Static and shared, so it must be cleared on each launch or an earlier pick would leak into
     * the next result.
     */
    public static List<String> ids = new ArrayList<>();
    public static int shapID;
    /**
     * 商品类型页签，下标+1即商品类型
     */
    private static final String[] TABS = {"自营商品", "分销商品"};

    @BindView(R.id.title_tv_base)
    TextView t;
    @BindView(R.id.confirm_tv)
    Button confirm_tv;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tb)
    TabLayout tabLayout;

    @OnClick(R.id.confirm_tv)
    void confim() {
        Intent intent = new Intent();
        // An empty ids list forces shapID to 0, which LiveStartedSettingActivity reads as no pick
        // and uses to clear its label.
        intent.putExtra("shapID", ids.isEmpty() ? 0 : shapID);
        // ids ["3","7"] becomes "3,7"; an empty list gives an empty string.
        intent.putExtra("ids", TextUtils.join(",", ids));
        intent.putExtra("num", conNum);
        setResult(RESULT_OK, intent);
        onBack();
    }

    @OnClick(R.id.bac_rela)
    void bacView() {
        onBack();
    }

    @Override
    public void initView() {
        typeView = getIntent().getIntExtra("type", 0);
        conNum = 0;
        shapID = 0;
        ids.clear();
        t.setText(typeView == 0 ? "选择推荐商品" : "选择直播商品");
        // Called directly with ShopEvent(0), so the count text is filled before any event arrives.
        shopNum(new ShopEvent(0));
        EventBus.getDefault().register(this);
    }

    @Override
    public void initAfter() {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < TABS.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TABS[i]));
            // Tab index 0 loads type 1 and index 1 loads type 2, as the TABS comment requires.
            fragmentList.add(new ChooseShopFrg(i + 1));
        }
        viewPager.setAdapter(new MyPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, 0));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_choose_shap;
    }

    @Override
    public XPresent bindPresent() {
        // No presenter here; goods loading goes through ChooseShapPresenter, whose view is
        // ChooseShopFrg.
        return null;
    }

    @Override
    public void setListener() {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shopNum(ShopEvent event) {
        tv_msg.setText("已选择 " + event.getConNum() + " 件商品");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
