/*
 * Drives LoginActivity, BindPhoneActivity and WXEntryActivity under Robolectric against a stub
 * server started fresh for each test. It covers SMS-code login with its 60-second countdown, local
 * input checks, password mode, and the WeChat sign-in that binds a phone number the first time.
 * Activities are opened through open(), which records their controllers so closeAll() can destroy
 * them after each test, or partway through when one flow hands over to the next. click() idles the
 * main looper after each press, while toast() and started() wait for results that come back from
 * server calls. assertLoggedIn() is the shared end point: it checks that MainActivity was launched
 * and the login flag stored, then fetches the user's profile with the stored token.
 */
package com.talbenix.knowi;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenix.knowi.ui.activity.BindPhoneActivity;
import com.talbenix.knowi.utils.constant.PreferenceConstant;
import com.talbenix.knowi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** L1-L4: SMS and password login, WeChat login both ways, binding a phone to the WeChat profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() {
        // A new stub server per test keeps sent codes, passwords and WeChat users from leaking
        // between tests.
        server = TestServer.start();
    }

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) c.destroy();
        opened.clear();
    }

    @Test
    public void smsLoginCountsDownThenStoresTokenAndOpensMain() {
        LoginActivity a = open(LoginActivity.class, null);
        Button codeBut = a.findViewById(R.id.code_but);
        type(a, R.id.et_phone, "13900000101");
        click(a, R.id.code_but);
        // Right after the code request, before the server's reply toast arrives, the button is
        // already disabled and shows the start of its 60-second countdown.
        assertFalse(codeBut.isEnabled());
        assertEquals("60s", codeBut.getText().toString());
        toast("短信发送成功！");
        // Advancing the main looper by 61 seconds, one past the countdown's 60, runs the whole
        // countdown, so the button must be enabled again with its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(codeBut.isEnabled());
        assertEquals("获取验证码", codeBut.getText().toString());
        // Reads the code the stub server recorded for this number, as the user would read it from
        // the SMS.
        type(a, R.id.et_code, server.lastCode("13900000101"));
        ((CheckBox) a.findViewById(R.id.ck_text)).setChecked(true);
        click(a, R.id.login_but);
        assertLoggedIn(a);
        // This number had no account yet, so the final toast is the one reporting registration
        // followed by automatic login.
        assertEquals("注册成功 正在自动登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badInputShowsItsMessageAndLogsNobodyIn() {
        LoginActivity a = open(LoginActivity.class, null);
        // Ten digits, one short of an 11-digit mobile number, so the request is refused before any
        // code is sent and the server records none.
        type(a, R.id.et_phone, "1390000010");
        click(a, R.id.code_but);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("1390000010"));
        // Cleared so the next assertion sees the login button's own toast, not the one left over
        // from the code button.
        ShadowToast.reset();
        click(a, R.id.login_but);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, "13900000102");
        // With a valid phone, a five-digit code trips the six-digit check; the agreement checkbox
        // is only examined after that check passes.
        type(a, R.id.et_code, "12345");
        click(a, R.id.login_but);
        assertEquals("验证码格式错误（6位）", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_code, "123456");
        click(a, R.id.login_but);
        assertEquals("请勾选知我优选用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.ck_text)).setChecked(true);
        click(a, R.id.login_but);
        // Every local check now passes, so the server rejects the made-up code and no activity is
        // started.
        toast("验证码错误");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void passwordModeLogsInWithPassword() {
        // Gives this number a password on the stub server, which the password-mode login is
        // checked against.
        server.setPassword("13900000103", "pw-103");
        LoginActivity a = open(LoginActivity.class, null);
        // Toggling to password mode relabels the toggle, reuses the code field for the password
        // and hides the code button.
        click(a, R.id.pws_login_tv);
        assertEquals("短信登录", ((TextView) a.findViewById(R.id.pws_login_tv)).getText().toString());
        assertEquals("请输入密码", ((EditText) a.findViewById(R.id.et_code)).getHint().toString());
        assertEquals(View.GONE, a.findViewById(R.id.code_but).getVisibility());
        type(a, R.id.et_phone, "13900000103");
        ((CheckBox) a.findViewById(R.id.ck_text)).setChecked(true);
        click(a, R.id.login_but);
        // An empty password is refused locally, before any server call.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_code, "pw-wrong");
        click(a, R.id.login_but);
        // The server refuses the wrong password; the toast is awaited because the reply arrives
        // asynchronously.
        toast("账号或密码错误");
        type(a, R.id.et_code, "pw-103");
        click(a, R.id.login_but);
        assertLoggedIn(a);
    }

    @Test
    public void weChatNewcomerBindsPhoneThenLogsStraightIn() throws Exception {
        // Reads the SDK's expected WeChat signature and installs a package carrying it under
        // WeChat's name, so the SDK sees WeChat as installed.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(TestServer.context().getPackageManager()).installPackage(weChat);
        // Registers what the stub server returns for this authorisation code: openid, unionid,
        // nickname and avatar.
        server.addWxUser("wxcode-104a", "openid-104", "unionid-104", "微信用户104", "http://127.0.0.1/img/wx-104.png");
        LoginActivity a = open(LoginActivity.class, null);
        click(a, R.id.wx_but);
        // The login request is an activity start aimed at WeChat's package, asking for the
        // userinfo scope.
        Intent req = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));
        // This openid has no bound phone yet, so the app opens BindPhoneActivity and passes the
        // WeChat profile as extras.
        weChatAnswers("wxcode-104a");
        Intent bind = started(a);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("openid-104", bind.getStringExtra("Openid"));
        assertEquals("unionid-104", bind.getStringExtra("Unionid"));
        assertEquals("微信用户104", bind.getStringExtra("Nickname"));
        assertEquals("http://127.0.0.1/img/wx-104.png", bind.getStringExtra("Headimgurl"));
        // Destroys the login and callback activities before the bind screen takes over.
        closeAll();

        BindPhoneActivity b = open(BindPhoneActivity.class, bind);
        type(b, R.id.et_phone, "13900000104");
        click(b, R.id.send_code_tv);
        toast("短信发送成功！");
        type(b, R.id.et_code, server.lastCode("13900000104"));
        ((CheckBox) b.findViewById(R.id.ck_text)).setChecked(true);
        click(b, R.id.bind_but);
        // The new account takes its nickname and avatar from the WeChat profile.
        JsonObject me = assertLoggedIn(b);
        assertEquals("微信用户104", me.get("nickname").getAsString());
        assertEquals("http://127.0.0.1/img/wx-104.png", me.get("avatar").getAsString());
        closeAll();

        // A second authorisation code for the same openid: the account is bound now, so WeChat
        // login goes straight to MainActivity and returns the same userid.
        server.addWxUser("wxcode-104b", "openid-104", "unionid-104", "微信用户104", "http://127.0.0.1/img/wx-104.png");
        LoginActivity again = open(LoginActivity.class, null);
        weChatAnswers("wxcode-104b");
        assertEquals(me.get("userid"), assertLoggedIn(again).get("userid"));
    }

    /** WeChat's part: it answers the sign-in through the app's callback activity. */
    private void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Adds the SDK's message token to the response bundle before it is sent.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.talbenix.knowi";
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // Context whose package name reports WeChat's, so the response appears to come from
        // WeChat.
        Context weChat = new ContextWrapper(TestServer.context()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send starts an activity instead of delivering the response directly; that started intent
        // is taken from the application and used to open WXEntryActivity, which handles the
        // response.
        assertTrue(MMessageActV2.send(weChat, args));
        open(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Passes only if MainActivity was started, the activity is finishing and the login flag is
     * set; it then returns the server's profile for the stored token, so callers can compare
     * nickname, avatar or userid.
     */
    private JsonObject assertLoggedIn(Activity a) {
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(a.getSharedPreferences(PreferenceConstant.IS_LOGIN, 0).getBoolean("islogin", false));
        return TestServer.post("get_user_info", a.getSharedPreferences(PreferenceConstant.HTTP_TOKEN, 0).getString("token", null), "");
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found straight away.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Click handlers may post work to the main looper; idling runs it before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(String text) {
        // Server replies arrive off the main thread, so the test waits for this exact toast text
        // instead of reading the latest toast at once.
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent started(Activity a) {
        // Peeks first so nothing is consumed before an intent exists, then takes that intent off
        // the queue.
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }
}
