/*
 * Tests login state against TestServer. setUp starts the server, logs in a fixed phone number,
 * keeps the get_user_info reply as the expected values, and stores isauth as true. The first test
 * lets MainActivity fill TCUserMgr and the ZWID preferences, then logs out through the JavaScript
 * interface registered on the page's WebView. The second seeds only the user id and clicks
 * MineFrg's exit button. Both end in assertLoggedOut, which checks the login flag, the cleared
 * user id, a start of LoginActivity, and that the activity is finishing.
 */
package com.talbenix.knowi;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.persenter.MainPersenter;
import com.talbenix.knowi.ui.frgement.MineFrg;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.PreferenceConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M1's user info, then L5: logging out through the page's outLogin and through MineFrg's exit. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    /**
     * The server's user record; every user field the tests compare comes from it.
     */
    private JsonObject me;

    @Before
    public void setUp() {
        TestServer.start();
        me = TestServer.post("get_user_info", TestServer.login("13900000201"), "");
        TestServer.context().getSharedPreferences(PreferenceConstant.IS_AUTH, 0).edit().putBoolean("isauth", true).commit();
    }

    @Test
    public void mainFillsUserThenPageLogsOut() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until TCUserMgr holds the server's userid, so the field checks below do not run
        // before MainActivity has filled it.
        TestServer.waitFor(() -> me.get("userid").getAsString().equals(TCUserMgr.getInstance().getUserId()));
        assertEquals(me.get("nickname").getAsString(), TCUserMgr.getInstance().getNickname());
        assertEquals(me.get("avatar").getAsString(), TCUserMgr.getInstance().getAvatar());
        assertEquals("knowi-1250000000", TCUserMgr.getInstance().getCosInfo().getBucket());
        assertEquals(me.get("room_user_id").getAsString(),
                a.getSharedPreferences(PreferenceConstant.ZWID, 0).getString("zwid", null));

        // Calls outLogin on the object registered under JS_TYPE, as the page itself would, without
        // running any script.
        WebView web = a.findViewById(R.id.web_view);
        ((MainPersenter.JsInterface) shadowOf(web).getJavascriptInterface(HttpConstants.JS_TYPE)).outLogin();
        assertLoggedOut(a);
        assertFalse(a.getSharedPreferences(PreferenceConstant.IS_AUTH, 0).getBoolean("isauth", false));
    }

    @Test
    public void mineExitLogsOut() {
        // Only the user id is seeded, so the test can see it cleared without MainActivity or a
        // server fetch.
        TCUserMgr.getInstance().setmUserId(me.get("userid").getAsString());
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFrg()).commitNow();
        host.findViewById(R.id.exit_login).performClick();
        // Runs any tasks the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOut(host);
    }

    private static void assertLoggedOut(Activity a) {
        assertFalse(a.getSharedPreferences(PreferenceConstant.IS_LOGIN, 0).getBoolean("islogin", false));
        assertNull(TCUserMgr.getInstance().getUserId());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
