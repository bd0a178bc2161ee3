/*
 * Loads an anchor's rooms and toggles following that user for the HomePage activity. Both requests
 * add XApi's transformer and scheduler. A network failure shows the generic HTTP error toast, a
 * body flagged as an error shows its message, and a good body goes to the activity.
 */
package com.talbenix.knowi.persenter;

import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.model.LiveListModel;
import com.talbenix.knowi.model.LiveSubModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.ui.activity.HomePage;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class HomePagePresenter extends XPresent<HomePage> {
    /**
     * 获取用户直播间
     */
    public void getLiveList(String user_id) {
        // user_id selects whose rooms are fetched, and the whole data object goes to listSucess.
        Api.liveService().anchor_rooms(user_id)
                .compose(XApi.<LiveListModel>getApiTransformer())
                .compose(XApi.<LiveListModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR", error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveListModel liveListModel) {
                        if (!liveListModel.isError()) {
                            getV().listSucess(liveListModel.getData());
                        } else {
                            ToastUtil.showToast(liveListModel.getMessage());
                        }
                    }
                });
    }
    /**
     * This presenter method is separate from the Rx subscribe call used inside it; the chained
     * .subscribe is the Rx one.
     */
    public void subscribe(String user_id){
        Api.liveService().subscribe(user_id)
                .compose(XApi.<LiveSubModel>getApiTransformer())
                .compose(XApi.<LiveSubModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveSubModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Unlike the room list request, a failure here is only toasted, not
                        // logged.
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveSubModel liveSubModel) {
                        if (!liveSubModel.isError()){
                            // The same returned status drives both subscribeV and setFollower, in
                            // that order.
                            getV().subscribeV(liveSubModel.getData().getStatus());
                            getV().setFollower(liveSubModel.getData().getStatus());
                        }else {
                            ToastUtil.showToast(liveSubModel.getMessage());
                        }
                    }
                });
    }
}
