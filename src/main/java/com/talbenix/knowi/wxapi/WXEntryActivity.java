/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the incoming intent to the app's
 * shared IWXAPI, which calls back onReq or onResp on this activity. Only a SendAuth response with
 * ERR_OK posts its authorization code on EventBus as a WxCodeEvent.
 */
package com.talbenix.knowi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talbenix.knowi.base.MyApp;
import com.talbenix.knowi.model.event.WxCodeEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers here; a successful sign-in posts its code as a WxCodeEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later calls to getIntent return the newest intent rather than the one that started
        // the activity.
        setIntent(intent);
        MyApp.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WxCodeEvent(((SendAuth.Resp) resp).code));
        }
        // Finishes on every response, including failures, cancellations and responses that are not
        // sign-ins.
        finish();
    }
}
