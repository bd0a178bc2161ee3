/*
 * Runs info-card requests for a CreditIviews view: listing, creating, deleting and editing cards
 * through the live service. Each call adds XApi's API transformer and scheduler to the request,
 * then subscribes. A network failure is logged and shown as the generic HTTP error toast, and a
 * response body flagged as an error shows its server message. On success the list goes to
 * creditListSucess, and the write calls show a fixed message through showMsg. The isInput
 * overloads check the title and content before they create or edit a card.
 */
package com.talbenix.knowi.persenter;

import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.base.BaseModel;
import com.talbenix.knowi.iview.CreditIviews;
import com.talbenix.knowi.model.CreditModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class CreditPersenter extends XPresent<CreditIviews> {

    /**
     * 获取卡片列表
     */
    public void getCardsInfo() {
        // onNext checks the body's own isError flag, so a delivered response can still end in a
        // toast instead of a view callback.
        Api.liveService().get_info_cards()
                .compose(XApi.<CreditModel>getApiTransformer())
                .compose(XApi.<CreditModel>getScheduler())
                .subscribe(new ApiSubscriber<CreditModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR",error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(CreditModel creditModel) {
                        if (!creditModel.isError()){
                            getV().creditListSucess(creditModel.getData());
                        }else {
                            ToastUtil.showToast(creditModel.getMessage());
                        }
                    }
                });
    }
    /**
     * 新建卡片信息
     */
    public void saveCardsInfo(String title ,String content){
        Api.liveService().add_card(title,content)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR",error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(BaseModel creditModel) {
                        if (!creditModel.isError()){
                            getV().showMsg("新建信息卡成功");
                        }else {
                            ToastUtil.showToast(creditModel.getMessage());
                        }
                    }
                });
    }

    /**
     * 删除卡片信息
     */
    public void delCardsInfo(int id){
        // Success only shows a message; the view is not given the id or a refreshed list here.
        Api.liveService().del_card(id)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR",error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(BaseModel creditModel) {
                        if (!creditModel.isError()){
                            getV().showMsg("删除信息卡成功");
                        }else {
                            ToastUtil.showToast(creditModel.getMessage());
                        }
                    }
                });
    }

    /**
     * 修改卡片信息
     */
    public void setCardsInfo(String title ,String content,int id ){
        Api.liveService().set_card(title,content,id)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR",error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(BaseModel creditModel) {
                        if (!creditModel.isError()){
                            getV().showMsg("修改信息卡成功");
                        }else {
                            ToastUtil.showToast(creditModel.getMessage());
                        }
                    }
                });
    }
    /**
     * title and content must be non-null. Only the exact empty string counts as missing, so text
     * made of spaces still reaches saveCardsInfo.
     */
    public void isInput(String title,String content){
        if (title.equals("")||content.equals("")){
            getV().showMsg("输入信息不完整！");
        }else {
            saveCardsInfo(title,content);
        }
    }
    /**
     * Same check as the two-argument form, but the id sends the request to setCardsInfo, which
     * edits that card instead of creating a new one.
     */
    public void isInput(String title,String content ,int id){
        if (title.equals("")||content.equals("")){
            getV().showMsg("输入信息不完整！");
        }else {
            setCardsInfo(title,content,id);
        }
    }

}
