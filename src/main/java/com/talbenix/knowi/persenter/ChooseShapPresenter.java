/*
 * Loads one goods type of the merchant for the ChooseShopFrg view and hands the list back through
 * its shapSucess method. A network failure is logged and shown as the generic HTTP_ERROR toast. A
 * reply whose error flag is set shows the server's own message instead.
 */
package com.talbenix.knowi.persenter;

import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.model.ShapModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.ui.frgement.ChooseShopFrg;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;

public class ChooseShapPresenter extends XPresent<ChooseShopFrg> {

    /**
     * 获取商户在售商品
     */
    public void getShapList(int type) {
        // type is the goods tab type given by the caller; the reply passes through XApi's API
        // transformer and then its scheduler before the subscriber runs.
        Api.liveService().get_info_shap(type, 1)
                .compose(XApi.<ShapModel>getApiTransformer())
                .compose(XApi.<ShapModel>getScheduler())
                .subscribe(new ApiSubscriber<ShapModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Log.i("ChooseShapPresenter", error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(ShapModel shapModel) {
                        if (!shapModel.isError()) {
                            // Assumes data and its list are present whenever the error flag is
                            // false.
                            getV().shapSucess(shapModel.getData().getList());
                        } else {
                            ToastUtil.showToast(shapModel.getMessage());
                        }
                    }
                });
    }
}
