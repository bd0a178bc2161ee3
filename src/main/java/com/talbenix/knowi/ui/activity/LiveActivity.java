/*
 * Shows the live home: four promoted goods at the top and, below them, a tab per live category
 * over a pager of room lists. initView registers for EventBus and asks the presenter for adsenses.
 * They come back through listSucess, which fills the promo slots, and a tap on a slot opens the
 * goods page in WebActivity. Pull-to-refresh posts a LiveRefreshEvent for the current tab, and an
 * event of type -2 ends the spinner.
 */
package com.talbenix.knowi.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbenix.knowi.R;
import com.talbenix.knowi.WebActivity;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.model.PromoteModel;
import com.talbenix.knowi.model.adapter.MyPagerFragmentAdapter;
import com.talbenix.knowi.model.event.LiveRefreshEvent;
import com.talbenix.knowi.persenter.LivePresenter;
import com.talbenix.knowi.ui.frgement.LiveListFrg;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;
import com.talbenix.knowi.utils.widet.MyVp;
import com.talbenix.knowi.utils.widet.StickHeadScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播首页
 */
public class LiveActivity extends BaseActivity<LivePresenter> implements LivePresenter.PromoteView {
    /**
     * 直播分类，下标即分类ID，0为精选
     */
    public static final String[] TYPES = {"精选", "个护", "穿搭", "美食", "美妆", "百货", "其他"};

    @BindView(R.id.viewpager)
    MyVp viewpager;
    @BindView(R.id.tb)
    TabLayout tabLayout;
    @BindView(R.id.scrollView)
    StickHeadScrollView mStickHeadScrollView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.pro_tv_one)
    TextView pro_tv_one;
    @BindView(R.id.pro_tv_two)
    TextView pro_tv_two;
    @BindView(R.id.pro_tv_three)
    TextView pro_tv_three;
    @BindView(R.id.pro_tv_four)
    TextView pro_tv_four;
    @BindView(R.id.pro_img_one)
    ImageView pro_img_one;
    @BindView(R.id.pro_img_two)
    ImageView pro_img_two;
    @BindView(R.id.pro_img_three)
    ImageView pro_img_three;
    @BindView(R.id.pro_img_four)
    ImageView pro_img_four;

    /**
     * Null until the adsenses arrive; goPro checks it before use.
     */
    private List<PromoteModel.PromoteData.PromoteList> list;

    @OnClick(R.id.rela)
    void goShapCar() {
        goWeb(HttpConstants.SHAP_CAR);
    }

    @OnClick(R.id.rela_one)
    void rela_one() {
        // Slot indexes 0 to 3 match the positions that listSucess fills.
        goPro(0);
    }

    @OnClick(R.id.rela_two)
    void rela_two() {
        goPro(1);
    }

    @OnClick(R.id.rela_three)
    void rela_three() {
        goPro(2);
    }

    @OnClick(R.id.rela_four)
    void rela_four() {
        goPro(3);
    }

    @OnClick(R.id.bac_rela)
    void bacView() {
        onBack();
    }

    @OnClick(R.id.et_sea)
    void search() {
        openActivity(SearchLiveActivity.class);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        getP().getAdsenses();
    }

    @Override
    public void initAfter() {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TYPES[i]));
            // The tab index is passed as the category ID, so index 0 loads the featured list.
            fragmentList.add(new LiveListFrg(i));
        }
        // A limit equal to the page count keeps all seven list pages alive, so switching tabs does
        // not rebuild them.
        viewpager.setOffscreenPageLimit(fragmentList.size());
        viewpager.setAdapter(new MyPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, 0));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_live;
    }

    @Override
    public LivePresenter bindPresent() {
        return new LivePresenter();
    }

    @Override
    public void setListener() {
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the visible category reloads. This activity also receives its own event,
                // but refreshEnd ignores any type other than -2.
                EventBus.getDefault().post(new LiveRefreshEvent(viewpager.getCurrentItem()));
            }
        });
    }

    /**
     * 列表第一页加载完成(-2)时结束刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEnd(LiveRefreshEvent event) {
        if (event.getType() == -2) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void listSucess(List<PromoteModel.PromoteData.PromoteList> list) {
        this.list = list;
        TextView[] proTvs = {pro_tv_one, pro_tv_two, pro_tv_three, pro_tv_four};
        ImageView[] proImgs = {pro_img_one, pro_img_two, pro_img_three, pro_img_four};
        // Fills at most four slots; with two items, slots three and four keep what the layout gave
        // them.
        for (int x = 0; x < list.size() && x < proImgs.length; x++) {
            Glide.with(this).load(list.get(x).getItem().getImg_url()).into(proImgs[x]);
            // min_price is shown as sent, after the yuan sign.
            proTvs[x].setText("¥" + list.get(x).getItem().getMin_price());
        }
    }

    private void goPro(int index) {
        // Ignores taps made before the adsenses load or on a slot with no item, e.g. index 3 when
        // only three items came back.
        if (list == null || list.size() <= index) return;
        // The item id is appended straight to the SHAP_DEL prefix to form the goods page URL.
        goWeb(HttpConstants.SHAP_DEL + list.get(index).getItem().getItem_id());
    }

    private void goWeb(String dataUrl) {
        // WebActivity reads the page to load from the GO_GENWEB extra.
        startActivity(new Intent(this, WebActivity.class).putExtra(IntentConstants.GO_GENWEB, dataUrl));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
