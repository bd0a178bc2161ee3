/*
 * Drives the login screen. It validates phone, code, password and agreement-checkbox input, then
 * calls the login service. On success it stores the returned object-storage settings in
 * SharedPreferences before giving the token to the view. SMS-code login and password login share
 * the same success handling: a first-login or normal-login message, then saveCos, then
 * LoginSusess. The WeChat steps (exchanging an auth code, reading user info, and checking an id
 * against the server) are separate methods that each report to the view; none of them calls
 * another.
 */
package com.talbenix.knowi.persenter;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.talbenix.knowi.base.BaseModel;
import com.talbenix.knowi.base.MyApp;
import com.talbenix.knowi.iview.LoginIviews;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.LoginInfo;
import com.talbenix.knowi.model.OppenIDModel;
import com.talbenix.knowi.model.WxModel;
import com.talbenix.knowi.net.Api;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.PreferenceConstant;
import com.talbenix.knowi.utils.http.OkHttpUtils;

public class LoginPersenter extends XPresent<LoginIviews> {

    private static final String TAG = "LoginPersenter";

    public void isSenCode(String phone){
        // A phone number must be exactly 11 characters; for example, a 10-character input is
        // rejected and no SMS request is sent. The phone value must be non-null.
        if (phone.length() !=11|| phone.equals("")) {
            getV().showMsg("手机号格式错误");
        } else {
            sendCode(phone);
        }

    }

    public void isLogin(String phone, String code, CheckBox ck_text, String openid, String unionid, String nickname, String avatar) {
        // The checks run in order (phone length 11, code length 6, agreement box ticked), and the
        // first failure shows one message and stops. The WeChat fields are passed to Login without
        // any check.
        if (phone.length() !=11 || phone.equals("")) {
            getV().showMsg("手机号格式错误");

        } else if(code.length() !=6 || code.equals("")){
            // Logs the rejected code's length, which helps when input arrives with extra
            // characters.
            Log.i(TAG, "code.length():" + code.length());

            getV().showMsg("验证码格式错误（6位）");

        } else  if(!ck_text.isChecked()){
            getV().showMsg("请勾选知我优选用户协议");
        } else {


            // All three checks passed, so the request is sent together with any WeChat identity
            // fields supplied.
            Login(phone, code,openid,unionid,nickname,avatar);

        }
    }
    /**
     * Writes four cos_info fields under the keys bucket, appID, secretID and region into the
     * private COS_INFO preferences file. Each value is committed synchronously in its own edit, so
     * all four are on disk before the method returns.
     */
    private void saveCos(LoginInfo.LoginInfoData.CosInfo cos_info){
        Context context = MyApp.getContext();

        context.getSharedPreferences(PreferenceConstant.COS_INFO,Context.MODE_PRIVATE)
                .edit().putString("bucket", cos_info.getBucket()).commit();
        context.getSharedPreferences(PreferenceConstant.COS_INFO,Context.MODE_PRIVATE)
                .edit().putString("appID", cos_info.getAppid()).commit();
        context.getSharedPreferences(PreferenceConstant.COS_INFO,Context.MODE_PRIVATE)
                .edit().putString("secretID", cos_info.getSecretId()).commit();
        context.getSharedPreferences(PreferenceConstant.COS_INFO,Context.MODE_PRIVATE)
                .edit().putString("region", cos_info.getRegion()).commit();

    }
    public void Login(String userPhone, String userCode,String openid, String unionid, String nickname, String avatar) {
        // Sends phone, code and the optional WeChat identity fields in a single login call; the
        // result path is the same one used by password login.
        Api.loginService().login(userPhone, userCode,openid, unionid, nickname, avatar)
                .compose(XApi.<LoginInfo>getApiTransformer())
                .compose(XApi.<LoginInfo>getScheduler())
                .subscribe(new ApiSubscriber<LoginInfo>() {

                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR", error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(LoginInfo loginModel) {
                        if (!loginModel.isError()) {
                            // The server's first-login flag only chooses the message; both cases
                            // continue to save settings and log in.
                            if (loginModel.getData().isIs_first_login()) {
                                getV().showMsg("注册成功 正在自动登录！");
                            } else {
                                getV().showMsg("登录成功");
                            }
                            // saveCos runs before LoginSusess, so the storage settings are already
                            // persisted when the view acts on the token.
                            saveCos(loginModel.getData().getCos_info());
                            getV().LoginSusess(loginModel.getData().getToken());

                        } else {
                            ToastUtil.showToast(loginModel.getMessage());
                        }
                    }
                });
    }

    public void login_with_password(String userPhone, String pwd, CheckBox ck_text) {
        // Validation order is phone length, then a non-empty password, then the agreement box;
        // only if all three pass is the request made.
        if (userPhone.length() !=11 || userPhone.equals("")) {
            getV().showMsg("手机号格式错误");
        }else if(pwd.equals("")) {
            getV().showMsg("密码不能为空");
        } else  if(!ck_text.isChecked()) {
            getV().showMsg("请勾选知我优选用户协议");
        }else {
            Api.loginService().login_with_password(userPhone, pwd)
                    .compose(XApi.<LoginInfo>getApiTransformer())
                    .compose(XApi.<LoginInfo>getScheduler())
                    .subscribe(new ApiSubscriber<LoginInfo>() {

                        @Override
                        protected void onFail(NetError error) {
                            Log.i("LoginPresenter-ERROR", error.toString());
                            ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                        }

                        @Override
                        public void onNext(LoginInfo loginModel) {
                            if (!loginModel.isError()) {
                                if (loginModel.getData().isIs_first_login()) {
                                    // Unlike Login, this path shows its success messages through
                                    // ToastUtil rather than the view's showMsg.
                                    ToastUtil.showToast("注册成功 正在自动登录！");
                                } else {
                                    ToastUtil.showToast("登录成功");
                                }
                                saveCos(loginModel.getData().getCos_info());
                                getV().LoginSusess(loginModel.getData().getToken());
                            } else {
                                ToastUtil.showToast(loginModel.getMessage());
                            }
                        }
                    });
        }
    }

    public void sendCode(String userPhone) {
        // Asks the server to send an SMS code. The view gets a success message, or a failure
        // message with the server's numeric code appended.
        Api.loginService().sendCode(userPhone)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR", error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(BaseModel loginModel) {
                        if (!loginModel.isError()) {
                            getV().showMsg("短信发送成功！");
                        } else {
                            getV().showMsg("短信发送失败 请稍后重试 错误码：" + loginModel.code);
                        }

                    }
                });
    }

    public void getWXOppenID(String code) {
        // The callback passes the whole WxModel to getOppenIDSuces on success; any exception
        // becomes a connection toast.
        OkHttpUtils.ResultCallback<WxModel> wxCallback = new OkHttpUtils.ResultCallback<WxModel>() {

            @Override
            public void onSuccess(WxModel response) {
                getV().getOppenIDSuces(response);
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("网络连接异常");
            }
        };
        // Builds the WeChat OAuth access-token request by appending the auth code received from
        // the client.
        String wxIDUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID"+
                "&grant_type=authorization_code&secret=YOUR_WX_APP_SECRET&code=" + code;

        OkHttpUtils.get(wxIDUrl, wxCallback);
    }
    public void check_openid(String unionid) {
        // Asks the server whether the given unionid is already known, and hands the full model to
        // checkOppID.
        Api.loginService().check_openid(unionid)
                .compose(XApi.<OppenIDModel>getApiTransformer())
                .compose(XApi.<OppenIDModel>getScheduler())
                .subscribe(new ApiSubscriber<OppenIDModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        Log.i("LoginPresenter-ERROR", error.toString());
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }

                    @Override
                    public void onNext(OppenIDModel loginModel) {
                        if (!loginModel.isError()) {
                            getV().checkOppID(loginModel);

                        } else {
                            // On a server error, the view gets the response code rather than the
                            // server's message text.
                            getV().showMsg("出现异常:" + loginModel.code);
                        }

                    }
                });
    }
    public void getWxInfo(String oppenID, String aceToken) {
        // The response is logged before it is passed to wxUserInfo. A failure logs the exception
        // message and shows a connection toast.
        OkHttpUtils.ResultCallback<WxModel> wxCallback = new OkHttpUtils.ResultCallback<WxModel>() {

            @Override
            public void onSuccess(WxModel response) {
                Log.i(TAG, "response："+response.toString());
                getV().wxUserInfo(response);
            }

            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "Exception："+ e.getMessage());
                ToastUtil.showToast("网络连接异常");
            }
        };
        // The access token and openid are concatenated into the query string as given.
        String wxIDUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="+aceToken+"&openid="+oppenID;

        OkHttpUtils.get(wxIDUrl, wxCallback);
    }
}
