/*
 * Backs the TCPlaybackActivity screen. It loads room details, follows the anchor, fetches a poster
 * code URL, reads the wallet balance, sends gifts, loads images as bitmaps and dims the window.
 * Each network call adds XApi's transformer and scheduler, then subscribes. A failure is logged
 * and shown as the generic HTTP error toast. The body's isError flag decides whether data is
 * passed to the activity or a message is shown. Image loading uses Glide with the activity as
 * context and hands the bitmap, with a caller tag, to resvoreBitmap.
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
import com.talbenix.knowi.live.xiaozhibo.playback.TCPlaybackActivity;
import com.talbenix.knowi.model.LimitCodeModel;
import com.talbenix.knowi.model.LiveReWardModel;
import com.talbenix.knowi.model.LiveRommModel;
import com.talbenix.knowi.model.LiveSubModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class LiveBackPresenter extends XPresent<TCPlaybackActivity> {

    private static final String TAG="LiveBackPresenter";

    /**
     * 背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // alpha runs from 0 (transparent) to 1 (opaque), so 0.5 dims the window. The changed lp
        // has no effect until setAttributes writes it back, and the value stays until it is set
        // back to 1.
        WindowManager.LayoutParams lp = getV().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getV().getWindow().setAttributes(lp);
    }

    /**
     * 获取房间信息
     */
    public void getRomm(String id) {
        // A good response feeds three activity callbacks in order: the room data, then the whole
        // model for the poster, then the info card taken from the data.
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
                        if (!liveRommModel.isError()) {
                            getV().liveMsg(liveRommModel.getData());
                            getV().posterData(liveRommModel);
                            getV().setCardInfo(liveRommModel.getData().getInfo_card());
                        } else {
                            // An error body here shows a fixed message through showError instead
                            // of the server text the other calls use.
                            getV().showError("获取商品列表失败");
                        }
                    }
                });
    }
    /**
     * Unlike the home page version, only subscribeV is told the new follow status.
     */
    public void subscribe(String user_id){
        Api.liveService().subscribe(user_id)
                .compose(XApi.<LiveSubModel>getApiTransformer())
                .compose(XApi.<LiveSubModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveSubModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i(TAG,error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveSubModel liveSubModel) {
                        if (!liveSubModel.isError()){
                            getV().subscribeV(liveSubModel.getData().getStatus());
                        }else {
                            ToastUtil.showToast(liveSubModel.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取海报二维码
     */
    public void getwxacodeunlimit(String room_id){
        Api.liveService().getwxacodeunlimit(room_id)
                .compose(XApi.<LimitCodeModel>getApiTransformer())
                .compose(XApi.<LimitCodeModel>getScheduler())
                .subscribe(new ApiSubscriber<LimitCodeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR",error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LimitCodeModel limitCodeModel) {
                        if (!limitCodeModel.isError()){
                            // Only the code file URL from the data is passed on, not the image
                            // itself.
                            getV().limit(limitCodeModel.getData().getCode_file_url());
                        }else {
                            ToastUtil.showToast(limitCodeModel.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取钱包、创币值
     */
    public void detail(){
        Api.liveService().detail()
                .compose(XApi.<LiveReWardModel>getApiTransformer())
                .compose(XApi.<LiveReWardModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveReWardModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR",error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveReWardModel liveReWardModel) {
                        if (!liveReWardModel.isError()){
                            getV().setUserDetail(liveReWardModel.getData());
                        }else {
                            ToastUtil.showToast(liveReWardModel.getMessage());
                        }
                    }
                });
    }
    /**
     * 加载图片为bitmap
     */
    public void GlideToBitmap(String url,final String tag){


        //参数1：上下文对象
        Glide.with(getV())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {//Bitmap回调成功，加载到内存

                        // tag comes back unchanged so the activity can match the bitmap to its
                        // request. Only onResourceReady is overridden, so a failed load reaches
                        // the activity through no callback.
                        getV().resvoreBitmap(resource,tag);
                    }
                });
    }
    /**
     * 打赏接口
     */
    public void Reward(String room_id, int gift_id){
        // gift_id picks the gift sent to room_id. On success only the returned balance goes to
        // refreshBalance.
        Api.liveService().reward(room_id,gift_id)
                .compose(XApi.<LiveReWardModel>getApiTransformer())
                .compose(XApi.<LiveReWardModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveReWardModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR",error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveReWardModel liveReWardModel) {
                        if (!liveReWardModel.isError()){
                            getV().refreshBalance(liveReWardModel.getData().getBean_fun_balance());
                        }else {
                            ToastUtil.showToast(liveReWardModel.getMessage());
                        }
                    }
                });
    }
}
