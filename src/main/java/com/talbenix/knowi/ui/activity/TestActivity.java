/*
 * A test screen that plays gift animations. Each of two buttons builds a GiftModel from fixed
 * sample sender data and passes it to a GiftControl that draws into ll_gift_parent. The control is
 * created and configured in initView, so clicks handled after that find it ready. The screen has
 * no presenter.
 */
package com.talbenix.knowi.ui.activity;

import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.utils.widet.gfit.CustormAnim;
import com.talbenix.knowi.utils.widet.gfit.GiftControl;
import com.talbenix.knowi.utils.widet.gfit.GiftModel;

public class TestActivity extends BaseActivity {
    GiftControl giftControl;
    @BindView(R.id.ll_gift_parent)
    LinearLayout ll_gift_parent;


    private GiftModel giftModel;

    @OnClick(R.id.send)
    void send(){
        sen("1","送出一个摩托车");
    }

    @OnClick(R.id.send1)
    void send1(){
        sen("2","送出一个么么哒");
    }

    /**
     * The gift id doubles as the picture value through Integer.parseInt, so it must be numeric.
     * For example, "2" gives picture 2, while a non-numeric id would throw a
     * NumberFormatException.
     */
    private void sen(String giftId,String name){
        giftModel = new GiftModel();
        giftModel.setGiftId(giftId)
                .setGiftName(name)
                .setGiftCount(1)
                .setGiftPic(Integer.parseInt(giftId))
                .setSendUserId("1234")
                .setSendUserName("张小芳")
                .setSendUserPic("https://cdn.example/storage/avatar/sample.jpg")
                .setSendGiftTime(System.currentTimeMillis())
                .setCurrentStart(false);
        giftControl.loadGift(giftModel);
    }


    private boolean currentStart=false;

    @Override
    public void initView() {
        giftControl = new GiftControl(this);
        // The setters return the control, which lets the layout, hide mode and animation be
        // configured in one chain.
        giftControl.setGiftLayout(ll_gift_parent,2)
                .setHideMode(false)
                .setCustormAnim(new CustormAnim());
    }

    @Override
    public void initAfter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_test;
    }

    @Override
    public XPresent bindPresent() {
        // Returns null because this screen makes no presenter calls.
        return null;
    }

    @Override
    public void setListener() {

    }
}
