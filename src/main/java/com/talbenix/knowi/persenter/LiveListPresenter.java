/*
 * Fetches one page of the home room list for LiveListFrg and hands the data to its listSucess
 * callback. Category, paging flag, keyword, start index and count go straight to the rooms call. A
 * failure becomes the generic HTTP error toast, and an error body shows the server message.
 */
package com.talbenix.knowi.persenter;

import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.model.LiveListModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.ui.frgement.LiveListFrg;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class LiveListPresenter extends XPresent<LiveListFrg> {
    /**
     * 获取首页列表
     */
    public void getLiveList(int category_id ,int is_page,String keyword ,int index,int count) {
        // No paging state is kept here, so each call needs the caller's own index and count.
        Api.liveService().rooms(category_id,is_page,keyword,index,count)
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
}
