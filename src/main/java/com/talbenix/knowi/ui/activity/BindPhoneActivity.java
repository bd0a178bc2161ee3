/*
 * Finishes an account login by linking a phone number. Identity values come in as intent extras.
 * The send-code and bind buttons pass the trimmed inputs to LoginPersenter, which reports back
 * through the LoginIviews callbacks. On success the token and a logged-in flag are saved,
 * MainActivity opens, and this screen closes.
 */
package com.talbenix.knowi.ui.activity;

import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talbenix.knowi.MainActivity;
import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.iview.LoginIviews;
import com.talbenix.knowi.model.OppenIDModel;
import com.talbenix.knowi.model.WxModel;
import com.talbenix.knowi.persenter.LoginPersenter;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.PreferenceConstant;

public class BindPhoneActivity extends BaseActivity<LoginPersenter> implements LoginIviews {

    private static final String TAG = "BindPhoneActivity";
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.ck_text)
    CheckBox ck_text;
    private String Openid;
    private String Unionid;
    private String Nickname;
    private String Headimgurl;

    @Override
    public void initView() {
    }

    @Override
    public void initAfter() {
        // Any missing extra stays null and is passed on as null by bindPhone.
        Openid = getIntent().getStringExtra("Openid");

        Unionid = getIntent().getStringExtra("Unionid");

        Headimgurl = getIntent().getStringExtra("Headimgurl");

        Nickname = getIntent().getStringExtra("Nickname");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public LoginPersenter bindPresent() {
        return new LoginPersenter();
    }

    @Override
    public void setListener() {

    }


    @OnClick(R.id.send_code_tv)
    void sendcode() {
        getP().isSenCode(et_phone.getText().toString().trim());
    }

    @OnClick(R.id.bind_but)
    void bindPhone() {
        // The agreement checkbox is passed as a view, not as a boolean.
        getP().isLogin(et_phone.getText().toString().trim(),
                et_code.getText().toString().trim(),
                ck_text,
                Openid,
                Unionid,
                Nickname,
                Headimgurl);
    }

    @Override
    public void LoginSusess(String data) {
        // commit() writes synchronously, so the token and the login flag are saved before
        // MainActivity opens.
        getSharedPreferences(PreferenceConstant.HTTP_TOKEN, MODE_PRIVATE).edit().putString("token", data).commit();

        getSharedPreferences(PreferenceConstant.IS_LOGIN, MODE_PRIVATE).edit().putBoolean("islogin",true).commit();
        openActivity(MainActivity.class);
        onBack();
    }

    @Override
    public void showMsg(String toastMessage) {
        ToastUtil.showToast(toastMessage);
    }

    /**
     * This screen leaves the other LoginIviews callbacks empty.
     */
    @Override
    public void checkOppID(OppenIDModel loginModel) {

    }

    @Override
    public void getOppenIDSuces(WxModel openid) {

    }

    @Override
    public void wxUserInfo(WxModel response) {

    }
}
