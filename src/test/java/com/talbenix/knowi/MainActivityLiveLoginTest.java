package com.talbenix.knowi;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M1's live-room login: MainActivity logs the fetched user in to the live-room service. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLiveLoginTest {

    @Test
    public void logsInToLiveRoomService() {
        TestServer.login("15962000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.startsWith("登录直播服务成功")));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(d != null && String.valueOf(shadowOf(d).getMessage()).contains("登录IM失败"));
    }

    @Test
    public void refusedLoginShowsErrorDialog() {
        StubServer server = TestServer.start();
        TestServer.login("15962000002");
        server.setUserSig("15962000002", "expired");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("errorCode:-3"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(a::isFinishing);
    }
}
