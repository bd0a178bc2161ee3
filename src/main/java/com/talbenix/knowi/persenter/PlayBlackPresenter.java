/*
 * Loads and changes the lists on the playback screen: the general room list, an anchor's trailer
 * rooms, and room deletion. Each call runs through the same XApi transformer and scheduler and
 * reports success to PlaybackActivity. Errors become toasts: a transport failure shows the generic
 * HTTP error, and a reply with isError() set shows the server's message.
 */
package com.talbenix.knowi.persenter;

import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.base.BaseModel;
import com.talbenix.knowi.model.LiveListModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.ui.activity.PlaybackActivity;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class PlayBlackPresenter extends XPresent<PlaybackActivity> {


    /**
     * 初始列表
     * @param category_id    分类id
     * @param is_page      是否需要分页
     * @param keyword   关键词搜索
     * @param index    当前页
     * @param count  条数
     */
    public void getLiveList(int category_id, int is_page, String keyword, int index, int count){
        // No paging state is kept here, so the caller supplies index and count for each page and
        // the arguments go to the rooms endpoint unchanged.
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

    /**
     *删除直播
     * @param room_id 房间号
     */

    public void delLive(String room_id){
        // On success the view is told first through delSucces and the toast follows; the list is
        // not reloaded here.
        Api.liveService().destory_room(room_id)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR",error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (!baseModel.isError()){
                            getV().delSucces();
                            ToastUtil.showToast("删除成功");
                        }else {
                            ToastUtil.showToast(baseModel.getMessage());
                        }
                    }
                });
    }




    /**
     * 主播直播间整理的回放(试听直播间)
     * @param user_id
     */
    public void room_heralds(String user_id){
        // Results go to the same listSucess as getLiveList, so the callback does not say which
        // request produced the list, and the method a screen calls decides what it shows.
        Api.liveService().room_heralds(user_id)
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
