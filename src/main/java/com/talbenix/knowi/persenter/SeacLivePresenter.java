/*
 * Fetches the room list for the search screen and hands it to SearchLiveActivity through
 * listSucess, or shows a toast on error.
 */
package com.talbenix.knowi.persenter;

import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.model.LiveListModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.ui.activity.SearchLiveActivity;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class SeacLivePresenter extends XPresent<SearchLiveActivity> {


    /**
     * 初始列表
     * @param category_id    分类id
     * @param is_page      是否需要分页
     * @param keyword   关键词搜索
     * @param index    当前页
     * @param count  条数
     */
    public void getLiveList(int category_id, int is_page, String keyword, int index, int count){
        // Uses the same rooms endpoint and arguments as the playback screen's list, with keyword
        // as the search term. The caller owns index and count, since no paging state is kept here.
        // Transport failures show the generic HTTP error, and replies with isError() set show the
        // server's message.
        Api.liveService().rooms(category_id,is_page,keyword,index,count)
                .compose(XApi.<LiveListModel>getApiTransformer())
                .compose(XApi.<LiveListModel>getScheduler())
                .subscribe(new ApiSubscriber<LiveListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR",error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LiveListModel liveListModel) {

                        if (!liveListModel.isError()){
                            getV().listSucess(liveListModel.getData());
                        }else {
                            ToastUtil.showToast(liveListModel.getMessage());
                        }
                    }
                });
    }

}
