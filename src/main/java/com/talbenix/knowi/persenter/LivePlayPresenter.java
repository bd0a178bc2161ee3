/*
 * Presenter for the live-room viewer screen: it fetches room, follow-status, share-code, gift and
 * account data from the live service and pushes each result into the attached TCAudienceActivity.
 * Every network method follows the same path: it calls the service and applies the library's API
 * transformer and scheduler. It then branches in onNext on isError(), either forwarding the
 * payload to a view method or toasting the server message. onFail logs the NetError and toasts a
 * generic HTTP error. The two helpers that need no network change the window's alpha or decode an
 * image URL into a Bitmap for the view. The presenter keeps no state of its own beyond the view
 * reached through getV().
 */
package com.talbenix.knowi.persenter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.WindowManager;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.model.LimitCodeModel;
import com.talbenix.knowi.model.LiveReWardModel;
import com.talbenix.knowi.model.LiveRommModel;
import com.talbenix.knowi.model.LiveSubModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class LivePlayPresenter extends XPresent<TCAudienceActivity> {

    /**
     * Log tag used by getRomm and subscribe; the other request methods log under their own literal
     * tag instead.
     */
    private static final String TAG = "LiveBackPresenter";

    /**
     * 设置透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Editing the LayoutParams object alone does not change the window, so the same object is
        // written back with setAttributes. The alpha runs from 0 (fully transparent) to 1
        // (opaque); for example, 0.5f dims the whole activity window to half opacity, and 1f
        // restores it.
        WindowManager.LayoutParams lp = getV().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getV().getWindow().setAttributes(lp);
    }

    public void getRomm(String id) {
        // Loads the room by id and, on success, feeds three view methods in order: liveMsg with
        // the room data, posterData with the whole model, and setCardInfo with the room's info
        // card.
        Api.liveService().room_info(id)
                .compose(XApi.<LiveRommModel>getApiTransformer())
                .compose(XApi.<LiveRommModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveRommModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        Log.i(TAG, error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveRommModel liveRommModel) {
                        // A reply that arrives but carries an error flag counts as a business
                        // failure. It shows the server's message instead of touching the view, so
                        // none of the three view updates run.
                        if (!liveRommModel.isError()) {
                            getV().liveMsg(liveRommModel.getData());
                            getV().posterData(liveRommModel);
                            getV().setCardInfo(liveRommModel.getData().getInfo_card());
                        } else {
                            ToastUtil.showToast(liveRommModel.getMessage());
                        }
                    }
                });
    }

    public void subscribe(String user_id) {
        // Sends a follow request for the given user and passes the returned status integer to
        // subscribeV, which lets the view redraw its follow button from the server's answer.
        Api.liveService().subscribe(user_id)
                .compose(XApi.<LiveSubModel>getApiTransformer())
                .compose(XApi.<LiveSubModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveSubModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        Log.i(TAG, error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveSubModel liveSubModel) {
                        if (!liveSubModel.isError()) {
                            getV().subscribeV(liveSubModel.getData().getStatus());
                            if (liveSubModel.getData().getStatus() == 1) {

                            }
                        } else {
                            ToastUtil.showToast(liveSubModel.getMessage());
                        }
                    }
                });
    }
    public void getwxacodeunlimit(String room_id) {
        // Requests a share-code image for the room and hands only the returned file URL to the
        // view's limit method.
        Api.liveService().getwxacodeunlimit(room_id)
                .compose(XApi.<LimitCodeModel>getApiTransformer())
                .compose(XApi.<LimitCodeModel>getScheduler())
                .subscribe(new ApiSubscriber<LimitCodeModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR", error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LimitCodeModel limitCodeModel) {
                        if (!limitCodeModel.isError()) {
                            getV().limit(limitCodeModel.getData().getCode_file_url());
                        } else {
                            ToastUtil.showToast(limitCodeModel.getMessage());
                        }
                    }
                });
    }

    public void GlideToBitmap(String url, String tag) {
        // Glide ties this load to the activity's lifecycle, decodes the URL as a Bitmap, and
        // delivers it to the SimpleTarget. The target has no fixed view, so the caller receives
        // the raw bitmap rather than an ImageView update.
        Glide.with(getV())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The tag is passed back unchanged so that the view can tell which of
                        // several concurrent loads this bitmap answers.
                        getV().resvoreBitmap(resource, tag);
                    }
                });
    }

    public void Reward(String room_id,int gift_id){
        // Sends a gift of gift_id to the room; on success, only the new bean balance is passed
        // back, so the view can refresh the viewer's remaining funds.
        Api.liveService().reward(room_id,gift_id)
                .compose(XApi.<LiveReWardModel>getApiTransformer())
                .compose(XApi.<LiveReWardModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveReWardModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR", error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveReWardModel liveReWardModel) {
                        if (!liveReWardModel.isError()) {
                            getV().refreshBalance(liveReWardModel.getData().getBean_fun_balance());
                        } else {
                            ToastUtil.showToast(liveReWardModel.getMessage());
                        }
                    }
                });

    }

    public void detail(){
        // Reuses the reward response type for the account detail call and passes the whole data
        // object to setUserDetail.
        Api.liveService().detail()
                .compose(XApi.<LiveReWardModel>getApiTransformer())
                .compose(XApi.<LiveReWardModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveReWardModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR", error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveReWardModel liveReWardModel) {
                        if (!liveReWardModel.isError()) {
                            getV().setUserDetail(liveReWardModel.getData());
                        } else {
                            ToastUtil.showToast(liveReWardModel.getMessage());
                        }
                    }
                });
    }
}
