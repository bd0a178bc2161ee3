/*
 * Fetches promotion slots from the live service and passes their list to a PromoteView. Server
 * errors go to a toast; network failures go to the log and a generic toast.
 */
package com.talbenix.knowi.persenter;

import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.model.PromoteModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;

import java.util.List;

public class LivePresenter extends XPresent<LivePresenter.PromoteView> {

    /**
     * Contract that any view attached to this presenter must implement; it receives only the inner
     * list, not the wrapping model.
     */
    public interface PromoteView {
        void listSucess(List<PromoteModel.PromoteData.PromoteList> list);
    }

    public void getAdsenses() {
        // On success, the data object's list is forwarded as is. An error flag in the reply shows
        // the server message and leaves the view untouched.
        Api.liveService().adsenses()
                .compose(XApi.<PromoteModel>getApiTransformer())
                .compose(XApi.<PromoteModel>getScheduler())
                .subscribe(new ApiSubscriber<PromoteModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR", error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(PromoteModel promoteModel) {
                        if (!promoteModel.isError()) {
                            getV().listSucess(promoteModel.getData().getList());
                        } else {
                            ToastUtil.showToast(promoteModel.getMessage());
                        }
                    }
                });
    }

}
