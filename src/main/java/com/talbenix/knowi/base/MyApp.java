/*
 * At process start, keeps the application context for static access, creates and registers the
 * WeChat API handle under WX_APP_ID, and installs ServerSetting's interceptor on XApi.
 */
package com.talbenix.knowi.base;

import android.app.Application;
import android.content.Context;

import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.net.ServerSetting;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApp extends Application {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static Context context;
    private static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
        XApi.setInterceptor(ServerSetting.interceptor());
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    public static IWXAPI getWxApi() {
        return mWxApi;
    }
}
