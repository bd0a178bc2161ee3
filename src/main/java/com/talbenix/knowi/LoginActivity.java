/*
 * Runs the login screen: a phone sign-in with either a password or a texted code, or a WeChat
 * sign-in, each handed to LoginPersenter, which answers through the LoginIviews callbacks. A tap
 * on pws_login_tv flips LoginFlag, and login reads that flag to choose the presenter call. WeChat
 * sign-in is a chain: wxLogin, then a WxCodeEvent, then getOppenIDSuces, then wxUserInfo, then
 * checkOppID. That chain either opens BindPhoneActivity or ends in LoginSusess, which saves the
 * token and opens MainActivity.
 */
package com.talbenix.knowi;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.base.MyApp;
import com.talbenix.knowi.iview.LoginIviews;
import com.talbenix.knowi.model.OppenIDModel;
import com.talbenix.knowi.model.WxModel;
import com.talbenix.knowi.model.event.WxCodeEvent;
import com.talbenix.knowi.persenter.LoginPersenter;
import com.talbenix.knowi.ui.activity.BindPhoneActivity;
import com.talbenix.knowi.utils.CountDownButtonUtils;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.IntentConstants;
import com.talbenix.knowi.utils.constant.PreferenceConstant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity<LoginPersenter> implements LoginIviews {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.ck_text)
    CheckBox ck_text;
    @BindView(R.id.code_but)
    Button code_but;
    @BindView(R.id.pws_login_tv)
    TextView pws_login_tv;
    /**
     * Starts at PWD_LOGIN (1), so the first tap on pws_login_tv takes the else-if branch and
     * switches the field to password entry.
     */
    private int LoginFlag = 1;
    private int SMS_LOGIN = 0;
    private int PWD_LOGIN = 1;
    private CountDownButtonUtils buttonUtils;
    private String oppenID, aceToken;
    private WxModel wxModel;

    @OnClick(R.id.pws_login_tv)
    void pwsLogin() {
        // Each branch sets the hint, input type and code button for one mode and moves the flag to
        // the other, so taps alternate; while the flag is SMS_LOGIN the field takes a hidden
        // password and the code button is gone.
        if (LoginFlag == SMS_LOGIN) {
            pws_login_tv.setText("密码登录");
            et_code.setHint("请输入验证码");
            et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
            code_but.setVisibility(View.VISIBLE);
            LoginFlag = PWD_LOGIN;
        } else if (LoginFlag == PWD_LOGIN) {
            pws_login_tv.setText("短信登录");
            et_code.setHint("请输入密码");
            et_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            code_but.setVisibility(View.GONE);
            LoginFlag = SMS_LOGIN;
        }

    }

    @OnClick(R.id.fw_tv)
    void fw() {
        // Opens MainActivity with a fixed agreement page address in the GO_MAINWEB extra.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(IntentConstants.GO_MAINWEB, " https://shop.example/#/share/agreement");
        startActivity(intent);
    }

    @OnClick(R.id.wx_but)
    void wxLogin() {
        // sendReq returns nothing to this method; the sign-in continues only when a WxCodeEvent
        // reaches userEventBus.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        MyApp.getWxApi().sendReq(req);
    }

    @Override
    public void initView() {
        // Registration must precede any posted WxCodeEvent or userEventBus misses the code;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        buttonUtils = new CountDownButtonUtils(this, code_but, "获取验证码", 60, 1);
    }

    @Override
    public void initAfter() {
        // Receives the profile copied in wxUserInfo, which checkOppID forwards, so it must exist
        // before the WeChat chain reaches wxUserInfo.
        wxModel = new WxModel();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login2;
    }

    @Override
    public LoginPersenter bindPresent() {
        return new LoginPersenter();
    }

    @Override
    public void setListener() {

    }


    public void login(View view) {
        // While the flag is SMS_LOGIN the field holds a password and goes to login_with_password;
        // otherwise it is sent to isLogin as a code, with four empty strings. Both calls get the
        // trimmed phone, the trimmed field text and ck_text.
        if (LoginFlag == SMS_LOGIN) {
            getP().login_with_password(et_phone.getText().toString().trim(), et_code.getText().toString().trim(), ck_text);
        } else {
            getP().isLogin(et_phone.getText().toString().trim(), et_code.getText().toString().trim(), ck_text,"","","","");
        }
    }

    @Override
    public void LoginSusess(String data) {

        // commit writes synchronously, so the token and login flag are stored before MainActivity
        // opens.
        getSharedPreferences(PreferenceConstant.HTTP_TOKEN, MODE_PRIVATE).edit().putString("token", data).commit();
        getSharedPreferences(PreferenceConstant.IS_LOGIN, MODE_PRIVATE).edit().putBoolean("islogin", true).commit();
        openActivity(MainActivity.class);
        onBack();

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void sendCode(View view) {
        // The countdown starts only for a non-empty trimmed phone, but isSenCode is called either
        // way, so the presenter also receives empty input.
        if (!et_phone.getText().toString().trim().equals("")) {
            buttonUtils.start();
        }
        getP().isSenCode(et_phone.getText().toString().trim());
    }


    @Override
    public void showMsg(String msg) {
        ToastUtil.showToast(msg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(WxCodeEvent wxCodeEvent) {
        // ThreadMode.MAIN runs this on the UI thread whatever thread posted the event.
        getP().getWXOppenID(wxCodeEvent.getCode());
    }

    @Override
    public void getOppenIDSuces(WxModel response) {
        Log.i(TAG, "获取oppenid成功：" + response.getOpenid());
        Log.i(TAG, "获取aceToken成功");
        // The openid and access token are kept in fields and together request the user profile.
        oppenID = response.getOpenid();
        aceToken = response.getAccess_token();
        getP().getWxInfo(oppenID, aceToken);
    }

    @Override
    public void checkOppID(OppenIDModel loginModel) {
        OppenIDModel.WxData wxData = loginModel.getData();
        Log.i(TAG, "getIs_existed:" + wxData.getIs_existed());
        // With is_existed equal to 0, the profile saved in wxModel goes to BindPhoneActivity and
        // this screen is left; any other value signs in with the token in the reply's user data.
        if (wxData.getIs_existed() == 0) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("Openid", wxModel.getOpenid());
            intent.putExtra("Unionid", wxModel.getUnionid());
            intent.putExtra("Headimgurl", wxModel.getHeadimgurl());
            intent.putExtra("Nickname", wxModel.getNickname());
            startActivity(intent);
            onBack();
        } else {
            LoginSusess(wxData.getUser().getToken());
        }
    }

    @Override
    public void wxUserInfo(WxModel response) {
        Log.i(TAG, "获取Unionid：" + response.getUnionid());
        // The check uses the unionid, not the openid; the four profile fields are copied into
        // wxModel afterwards for checkOppID to forward.
        getP().check_openid(response.getUnionid());
        wxModel.setOpenid(response.getOpenid());
        wxModel.setHeadimgurl(response.getHeadimgurl());
        wxModel.setUnionid(response.getUnionid());
        wxModel.setNickname(response.getNickname());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown started in sendCode and the WeChat code events once the activity is gone.
        buttonUtils.cancel(true);
        EventBus.getDefault().unregister(this);
    }
}
