/*
 * Tests TCPlaybackActivity on a room added directly to the StubServer and opened with the
 * room-list intent. open waits until the item count text is filled, which shows that room info has
 * loaded. The first test moves playback forward by idling the main looper in whole seconds and
 * reads the time label, the seek bar and the play icon. The second checks room details, following,
 * the anchor page, shop and goods lists, sharing to a WeChat mini program, and back.
 */
package com.talbenix.knowi;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.live.xiaozhibo.playback.TCPlaybackActivity;
import com.talbenix.knowi.model.PostersMode;
import com.talbenix.knowi.ui.activity.HomePage;
import com.talbenix.knowi.utils.constant.IntentConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** R1: the replay screen, opened as the room lists open a status-3 room. */
@RunWith(RobolectricTestRunner.class)
public class TCPlaybackActivityTest {
    private int roomId;
    private String anchorId;

    private TCPlaybackActivity open() {
        // Keeps seven digits of the clock, padded to eight, so "137" plus n is an 11-digit mobile,
        // for example 1234567 gives "13701234567"; the viewer reuses the digits after "138".
        long n = System.nanoTime() % 10000000;
        roomId = TestServer.start().addRoom("137" + String.format("%08d", n), "回放", 2, 3, null);
        // Logs a viewer in and fills TCUserMgr, whose user ID later appears in the share path.
        TestServer.user("138" + String.format("%08d", n));
        JsonObject room = TestServer.post("live/room_info", null, "room_id=" + roomId);
        anchorId = room.getAsJsonObject("user").get("user_id").getAsString();
        TCPlaybackActivity a = Robolectric.buildActivity(TCPlaybackActivity.class, TestServer.roomIntent(TCPlaybackActivity.class, room)).setup().get();
        TestServer.waitFor(() -> text(a, R.id.shap_num_tv).length() > 0);
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playsRecordingWithProgressPauseAndSeek() {
        TCPlaybackActivity a = open();
        SeekBar bar = a.findViewById(R.id.seekbar);
        // With no stream, the clock is driven only by the main looper, so 3 s idle gives 00:03 of
        // 01:00; the bar's max of 60 means its units are seconds.
        idle(3);
        assertEquals("00:03/01:00", text(a, R.id.progress_time));
        assertEquals(60, bar.getMax());
        assertEquals(3, bar.getProgress());
        // The first tap pauses, so 2 s idle leaves the label at 00:03; the second tap resumes, and
        // 1 s gives 00:04.
        a.findViewById(R.id.play_btn).performClick();
        idle(2);
        assertEquals("00:03/01:00", text(a, R.id.progress_time));
        a.findViewById(R.id.play_btn).performClick();
        idle(1);
        assertEquals("00:04/01:00", text(a, R.id.progress_time));
        // Replays a user drag: a progress change with fromUser true updates the label at once, and
        // stopping the drag seeks, so one second later it reads 00:31.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(30);
        drag.onProgressChanged(bar, 30, true);
        assertEquals("00:30/01:00", text(a, R.id.progress_time));
        drag.onStopTrackingTouch(bar);
        idle(1);
        assertEquals("00:31/01:00", text(a, R.id.progress_time));
        // 30 more seconds runs past the 60 s length, so playback stops and the button shows the
        // play drawable again.
        idle(30);
        assertEquals(android.R.drawable.ic_media_play,
                shadowOf(((android.widget.ImageView) a.findViewById(R.id.play_btn)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void roomInfoFollowAnchorPageGoodsShareAndBack() throws Exception {
        TCPlaybackActivity a = open();
        assertEquals("¥59.00", text(a, R.id.live_rem_shop_price));
        assertEquals("3", text(a, R.id.shap_num_tv));
        assertEquals("助力榜 0 >", text(a, R.id.help_tv));
        assertEquals(View.GONE, a.findViewById(R.id.card_title_tv).getVisibility());
        assertEquals("+关注", text(a, R.id.focus_on_tv));
        a.findViewById(R.id.focus_on_tv).performClick();
        TestServer.waitFor(() -> text(a, R.id.focus_on_tv).equals("已关注"));
        a.findViewById(R.id.anchor_iv_head_icon).performClick();
        // The avatar opens HomePage for the anchor with user_status 1.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertEquals(anchorId, home.getStringExtra("user_id"));
        assertEquals(1, home.getIntExtra("user_status", 0));
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.live_rem_shop_img).performClick();
        // The shop link carries the anchor ID as both merchant_id and anchor_user_id, plus this
        // room's ID.
        assertEquals("https://shop.example/#/items/detail/1?merchant_id=" + anchorId + "&source=1&anchor_user_id=" + anchorId + "&room_id=" + roomId,
                shadowOf(a).getNextStartedActivity().getStringExtra(IntentConstants.GO_MAINWEB));

        a.findViewById(R.id.buy_lin).performClick();
        PopupWindow goods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(goods.isShowing());
        ListView list = goods.getContentView().findViewById(R.id.shap_listview);
        // The goods popup fills its list asynchronously; 3 items matches the count shown in
        // shap_num_tv.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        goods.dismiss();

        // postersMode is private, so it is read by reflection; sharing is tapped only once both
        // poster images have arrived.
        java.lang.reflect.Field f = TCPlaybackActivity.class.getDeclaredField("postersMode");
        f.setAccessible(true);
        PostersMode poster = (PostersMode) f.get(a);
        TestServer.waitFor(() -> poster.getAu_thumb() != null && poster.getXcx_img() != null);
        // With WeChat appearing installed, the SDK's sendReq starts an activity that sentToWeChat
        // can capture.
        TestServer.installWeChat();
        a.findViewById(R.id.btn_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // Choosing the mini-program entry dismisses the popup and sends a path with the room ID
        // and the current user as share_user_id.
        share.getContentView().findViewById(R.id.xcx_rela).performClick();
        assertFalse(share.isShowing());
        assertEquals(3, poster.getAu_status());
        assertEquals("pages/live/detail/index.html?room_id=" + roomId + "&share_user_id=" + TCUserMgr.getInstance().getUserId(),
                TestServer.sentToWeChat().getString("_wxminiprogram_path"));

        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
