/*
 * Checks that MainActivity, opened for a user already logged in through TestServer.login, logs
 * that user in to the live-room service. In the first test, a room created through the shared
 * MLVBLiveRoom client must list the user as a member. In the second, the stub server is given an
 * expired user signature, the refusal must appear as a dialog with the error code, and confirming
 * that dialog finishes the activity.
 */
package com.talbenix.knowi;

import android.app.AlertDialog;

import com.talbenix.knowi.live.liveroom.IMLVBLiveRoomListener;
import com.talbenix.knowi.live.liveroom.MLVBLiveRoom;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M1's live-room login: MainActivity logs the fetched user in to the live-room service. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLiveLoginTest {

    /** Once MainActivity has logged in, the app's live-room client can create a room as the user. */
    @Test
    public void logsInToLiveRoomService() {
        StubServer server = TestServer.start();
        TestServer.login("15962000001");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // room[0] receives the created room id; room[1] marks a request in flight, so repeated
        // polls send only one createRoom at a time.
        String[] room = {null, null};
        TestServer.waitFor(() -> {
            if (room[1] == null) {
                room[1] = "asking";
                // Sent from inside the wait's condition; onError clears the in-flight mark, so a
                // failed attempt is retried on the next poll until one succeeds.
                MLVBLiveRoom.sharedInstance(a).createRoom("", "", new IMLVBLiveRoomListener.CreateRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        room[1] = null;
                    }

                    @Override
                    public void onSuccess(String roomID) {
                        room[0] = roomID;
                    }
                });
            }
            return room[0] != null;
        });
        // The stub's live-room state must list the logged-in user among the new room's members.
        assertTrue(server.liveRoom().members(room[0]).contains(TCUserMgr.getInstance().getUserId()));
        // Leaves the room through the same shared client that created it.
        MLVBLiveRoom.sharedInstance(a).exitRoom(null);
    }

    @Test
    public void refusedLoginShowsErrorDialog() {
        StubServer server = TestServer.start();
        TestServer.login("15962000002");
        // An expired signature makes the service refuse the login, and the dialog message must
        // carry errorCode:-3.
        server.setUserSig("15962000002", "expired");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("errorCode:-3"));
        // Confirming the error dialog is what finishes the activity, which the next wait checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(a::isFinishing);
    }
}
