/*
 * Validates the fields of the start-live form and either opens a test broadcast locally or asks
 * the server to create a scheduled live room. isLive is the entry point: it checks the inputs in a
 * fixed order and shows a toast for the first one that fails. It then routes to the view's
 * joinTestLive or to creatLive. creatLive reports the new room id to the view's startPush.
 */
package com.talbenix.knowi.persenter;

import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.iview.LiveViews;
import com.talbenix.knowi.model.CreateLiveModel;
import com.talbenix.knowi.model.LiveStartModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class LiveStartedPensenter extends XPresent<LiveViews> {


    public void isLive(String url, int id, String ids, int typeID, int cardID, String liveThubUrl, String liveTitle, String start_time) {

        // The checks run top to bottom and stop at the first failure, so only one message is shown
        // per attempt. All string arguments must be non-null, because equals is called on them.
        // cardID is never checked, so 0 passes through.
        if (url.equals("")) {
            showError("请上传直播封面");
        } else if (id == 0) {
            showError("至少要选择一个推荐商品");
        } else if (ids.equals("")) {
            showError("至少要选择一个直播商品");
        } else if (typeID == 0) {
            showError("至少要选择一个直播分类");
        } else if (liveThubUrl.equals("")) {
            showError("请上传直播封面");
        } else if (liveTitle.equals("")) {
            showError("请输入直播标题");

        } else if (start_time.equals("")) {
            // With every field filled but no start time, no request is made and the view starts a
            // test broadcast from a locally built LiveStartModel. For example, title "A", cover
            // set, id 3, and start_time "" take this branch.
            getV().joinTestLive(new LiveStartModel(liveTitle,liveThubUrl,id,ids,start_time,typeID,cardID));
        } else {
            // A non-empty start time sends the same values to the server. Note that the argument
            // order differs from the LiveStartModel constructor above.
            creatLive(liveTitle, liveThubUrl, typeID, id, ids, cardID, start_time);
        }

    }

    public void creatLive(String title, String front_cover, int category_id, int recommend_item_id,
                          String item_ids, int card_id, String start_time) {
        // On success, only the room id from the created live is handed to startPush.
        Api.liveService().creat_live(title, front_cover, category_id, recommend_item_id, item_ids, card_id, start_time)
                .compose(XApi.<CreateLiveModel>getApiTransformer())
                .compose(XApi.<CreateLiveModel>getScheduler())
                .subscribe(new ApiSubscriber<CreateLiveModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR", error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);                    }

                    @Override
                    public void onNext(CreateLiveModel createLiveModel) {
                        if (!createLiveModel.isError()) {
                            getV().startPush(createLiveModel.getData().getRoom_id());

                        } else {
                            ToastUtil.showToast(createLiveModel.getMessage());
                        }
                    }
                });
    }

    private void showError(String msg) {
        ToastUtil.showToast(msg);
    }


}
