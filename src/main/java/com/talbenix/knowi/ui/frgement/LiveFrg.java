/*
 * Hosts a seven-tab pager of live lists, four promoted product slots and a cart entry. Tapping a
 * tab row sets the pager page, and onPageSelected then calls switchTab to highlight the chosen tab
 * and clear the one at lastPos. initView asks the presenter for promoted items. listSucess stores
 * them and fills the slots, and tapping a slot opens that item's URL in WebActivity. The tvs and
 * views arrays built in initAfter must stay in page order, because switchTab indexes both by page
 * position.
 */
package com.talbenix.knowi.ui.frgement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbenix.knowi.R;
import com.talbenix.knowi.WebActivity;
import com.talbenix.knowi.base.BaseFragement;
import com.talbenix.knowi.model.PromoteModel;
import com.talbenix.knowi.model.adapter.MyPagerFragmentAdapter;
import com.talbenix.knowi.persenter.LivePresenter;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播页面
 */

public class LiveFrg extends BaseFragement<LivePresenter> implements LivePresenter.PromoteView {
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private List<Fragment> fragmentList;
    /**
     * switchTab reads this to undo the previous tab's highlight, and it is moved to the new
     * position only afterwards.
     */
    private int lastPos = 0;//前一个页面下标
    private TextView[] proTvs;
    private ImageView[] proImgs;
    private TextView[] tvs;
    private View[] views;
    /**
     * Promoted items from the last listSucess call; null before then, which the product handlers
     * check.
     */
    private List<PromoteModel.PromoteData.PromoteList> list;
    /**
     * Page indices follow the order of tvs and views: jx 0, gz 1, cd 2, mr 3, mz 4, bh 5, qt 6.
     */
    @OnClick(R.id.bh_rela)
    void bh_rela(){
        viewpager.setCurrentItem(5);
    }
    @OnClick(R.id.jx_rela)
    void jx_rela(){
        viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.qt_rela)
    void qt_rela(){
        viewpager.setCurrentItem(6);
    }
    @OnClick(R.id.gz_rela)
    void gz_rela(){
        viewpager.setCurrentItem(1);
    }

    @OnClick(R.id._cd_rela)
    void _cd_rela(){
        viewpager.setCurrentItem(2);
    }

    @OnClick(R.id.mr_rela)
    void mr_rela(){
        viewpager.setCurrentItem(3);
    }
    @OnClick(R.id.mz_rela)
    void mz_rela(){
        viewpager.setCurrentItem(4);
    }

    @OnClick(R.id.rela)
    void goShapCar(){
        goWeb(HttpConstants.SHAP_CAR);
    }

    /**
     * The four product slots read list entries 0 to 3; a slot with no delivered item does nothing.
     */
    @OnClick(R.id.rela_one)
    void rela_one(){
        if (list == null || list.size() <= 0) return;
        // The URL is SHAP_DEL with the item id appended, so an item id of 42 gives SHAP_DEL
        // followed by 42.
        goWeb(HttpConstants.SHAP_DEL+list.get(0).getItem().getItem_id());
    }

    @OnClick(R.id.rela_two)
    void rela_two(){
        if (list == null || list.size() <= 1) return;
        goWeb(HttpConstants.SHAP_DEL+list.get(1).getItem().getItem_id());
    }

    @OnClick(R.id.rela_three)
    void rela_three(){
        if (list == null || list.size() <= 2) return;
        goWeb(HttpConstants.SHAP_DEL+list.get(2).getItem().getItem_id());
    }

    @OnClick(R.id.rela_four)
    void rela_four(){
        if (list == null || list.size() <= 3) return;
        goWeb(HttpConstants.SHAP_DEL+list.get(3).getItem().getItem_id());
    }

    //商品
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

    @BindView(R.id.jx_v)
    View jx_v;
    @BindView(R.id.gz_v)
    View gz_v;
    @BindView(R.id.cd_v)
    View cd_v;
    @BindView(R.id.mr_v)
    View mr_v;
    @BindView(R.id.mz_v)
    View mz_v;
    @BindView(R.id.bh_v)
    View bh_v;
    @BindView(R.id.qt_v)
    View qt_v;

    //分类
    @BindView(R.id.jx_tv)
    TextView jx_tv;
    @BindView(R.id.gz_tv)
    TextView gz_tv;
    @BindView(R.id.cd_tv)
    TextView cd_tv;
    @BindView(R.id.mz_tv)
    TextView mz_tv;
    /**
     * Bound from the ms_tv id although the field is mr_tv; it sits fourth in tvs, matching page 3.
     */
    @BindView(R.id.ms_tv)
    TextView mr_tv;
    @BindView(R.id.bh_tv)
    TextView bh_tv;
    @BindView(R.id.qt_tv)
    TextView qt_tv;
    @Override
    public void initView() {
        // listSucess later writes into proImgs and proTvs, which exist only once initAfter has
        // run.
        getP().getAdsenses();
    }

    @Override
    public void initAfter() {
        fragmentList=new ArrayList<>();
        // Slots line up by index with list entries, so entry x shows in proImgs[x] and proTvs[x].
        proTvs=new TextView[]{pro_tv_one,pro_tv_two,pro_tv_three,pro_tv_four};
        proImgs=new ImageView[]{pro_img_one,pro_img_two,pro_img_three,pro_img_four};

        tvs=new TextView[]{jx_tv,gz_tv,cd_tv,mr_tv,mz_tv,bh_tv,qt_tv};
        views=new View[]{jx_v,gz_v,cd_v,mr_v,mz_v,bh_v,qt_v};
        // The loop only counts labels: one page per tab keeps the pager size equal to the lengths
        // of tvs and views.
        for (TextView tv:tvs
                ) {
            fragmentList.add(new LiveListFrg(0));
        }
        // A limit equal to the page count keeps all seven pages alive, so switching tabs does not
        // rebuild a page's view.
        viewpager.setOffscreenPageLimit(fragmentList.size());
        viewpager.setAdapter(new MyPagerFragmentAdapter(getChildFragmentManager(),fragmentList,0));
    }

    @Override
    public int bindLayout() {
        return R.layout.layou_frg_live;
    }

    @Override
    public LivePresenter bindPresent() {
        return new LivePresenter();
    }

    @Override
    public void setListener() {
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // switchTab runs before lastPos moves, so it can still clear the old tab.
                switchTab(position);
                lastPos = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @SuppressLint("ResourceAsColor")
    private void  switchTab(int position) {
        // Moving from page 2 to page 5 turns label 5 red and shows view 5, then greys label 2 and
        // hides view 2.
        tvs[position].setTextColor(Color.parseColor("#ff1452"));
        views[position].setVisibility(View.VISIBLE);
        tvs[lastPos].setTextColor(Color.parseColor("#333333"));
        views[lastPos].setVisibility(View.GONE);
    }


    /**
     * Fills one product slot per item. Only four slots exist, so items past the fourth are not
     * shown.
     */
    public void listSucess(List<PromoteModel.PromoteData.PromoteList> list) {
        // Stored first so the product taps read the same entries the slots show.
        this.list=list;
        //展示推广商品的图片和价格
        for (int x=0;x<list.size()&&x<proImgs.length;x++){
            // Stops at the shorter of the list and the four slots; with two items only slots 0 and
            // 1 change, and the others keep their earlier content.
            Glide.with(getActivity()).load(list.get(x).getItem().getImg_url()).into(proImgs[x]);
            // A min price of 12.5 shows as ¥12.5.
            proTvs[x].setText("¥"+list.get(x).getItem().getMin_price());
        }
    }
    private void goWeb(String dataUrl) {
        // The URL is passed under the GO_GENWEB extra key.
        startActivity(new Intent(getActivity(), WebActivity.class).putExtra(IntentConstants.GO_GENWEB, dataUrl));
    }
}
