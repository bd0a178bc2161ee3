/*
 * Robolectric tests that drive HomePage, PlaybackActivity and TrailerActivity against TestServer.
 * Each test makes fresh users and rooms through TestServer, builds the activity, waits for its
 * asynchronous loads with TestServer.waitFor and then checks views, toasts, dialogs, the next
 * started activity and the server's state afterwards. Helpers make unique phone numbers, click a
 * view and return the intent it started, and fetch RecyclerView rows once they are bound.
 */
package com.talbenix.knowi;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.live.xiaozhibo.playback.TCPlaybackActivity;
import com.talbenix.knowi.ui.activity.HomePage;
import com.talbenix.knowi.ui.activity.PlaybackActivity;
import com.talbenix.knowi.ui.activity.TestLiveActivity;
import com.talbenix.knowi.ui.activity.TrailerActivity;
import com.talbenix.knowi.utils.constant.PreferenceConstant;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** B4-B6: the anchor page, my lives / trailers and the trailer screen. */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomsTest {
    /**
     * Added to the time, so that two numbers made in the same microsecond still differ.
     */
    private static int n;

    /** ButterKnife's click debounce flag is static: a test that ends right after a click leaves it off. */
    @Before
    @After
    public void debounce() {
        TestServer.clicksEnabled();
    }

    private static String mobile() {
        // "136" followed by 8 zero-padded digits of (microseconds + n) mod 10^8; for example,
        // 5000000123 µs with n 0 gives "13600000123".
        return "136" + String.format("%08d", (System.nanoTime() / 1000 + n++) % 100000000);
    }

    private static Intent click(android.app.Activity a, View v) {
        v.performClick();
        // Idling the main looper runs the work posted by the click before the started activity is
        // read; the result is null when nothing was started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static View row(RecyclerView rv, int i) {
        // Waits first for the adapter to hold i+1 items, then scrolls and waits for the holder,
        // because a holder exists only once its row is bound.
        TestServer.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        rv.scrollToPosition(i);
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static HomePage home(String userId, String avatar) {
        // Extras describing the anchor being viewed; user_follower 0 sets the starting count, and
        // merchant_id 7 is what the merchant link checks at the end of the first test.
        Intent i = new Intent(TestServer.context(), HomePage.class).putExtra("user_id", userId)
                .putExtra("user_follower", 0).putExtra("avatar", avatar)
                .putExtra("nickname", "主播").putExtra("merchant_id", "7").putExtra("user_status", 0);
        return Robolectric.buildActivity(HomePage.class, i).setup().get();
    }

    @Test
    public void anchorPageFollowsAndUnfollowsAndListsRooms() {
        String am = mobile();
        int replay = TestServer.start().addRoom(am, "回放", 1, 3, null);
        TestServer.start().addRoom(am, "预告", 1, -1, null);
        // The room id is used only to look up the anchor's user record.
        JsonObject anchor = TestServer.post("live/room_info", null, "room_id=" + replay).getAsJsonObject("user");
        // A second new user views the page, so the follow button applies; ownPageHidesFollow
        // covers the anchor viewing their own page.
        TestServer.user(mobile());
        HomePage a = home(anchor.get("user_id").getAsString(), anchor.get("avatar").getAsString());
        TextView status = a.findViewById(R.id.user_status), count = a.findViewById(R.id.user_follower);
        assertEquals("+关注 关注数0", status.getText() + " " + count.getText());
        TestServer.waitFor(() -> ((ImageView) a.findViewById(R.id.bac_img)).getDrawable() != null
                && ((ImageView) a.findViewById(R.id.user_img)).getDrawable() != null);
        // follower_count is static and may carry values from earlier tests, so only its change is
        // asserted.
        int statics = TCAudienceActivity.follower_count;
        status.performClick();
        TestServer.waitFor(() -> "已关注".equals(status.getText().toString()));
        // After following, the page count reads 1, TCPlaybackActivity.status is 1 and the static
        // counter has risen by exactly one.
        assertEquals("关注数1 1 1", count.getText() + " " + TCPlaybackActivity.status + " " + (TCAudienceActivity.follower_count - statics));
        assertEquals(R.drawable.live_qz_bac, shadowOf(status.getBackground()).getCreatedFromResId());
        // The follow is also recorded on the server, as the room's subscribe_count of 1.
        assertEquals(1, TestServer.post("live/room_info", null, "room_id=" + replay).get("subscribe_count").getAsInt());
        status.performClick();
        TestServer.waitFor(() -> "+关注".equals(status.getText().toString()));
        // Unfollowing brings both the page count and the status back to 0.
        assertEquals("关注数0 0", count.getText() + " " + TCPlaybackActivity.status);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        View r = row(rv, 0);
        // Of the two rooms added, the list holds a single row, and tapping it opens
        // TCPlaybackActivity.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(TCPlaybackActivity.class.getName(), click(a, r).getComponent().getClassName());
        Intent mer = click(a, a.findViewById(R.id.join_mer));
        // Checks the class and the GO_MAINWEB extra in one assertion: MainActivity, then MERCHANT
        // followed by the merchant_id 7.
        assertEquals(MainActivity.class.getName() + HttpConstants.MERCHANT + 7, mer.getComponent().getClassName() + mer.getStringExtra(IntentConstants.GO_MAINWEB));
    }

    @Test
    public void ownPageHidesFollow() {
        JsonObject u = TestServer.user(mobile());
        HomePage a = home(u.get("userid").getAsString(), u.get("avatar").getAsString());
        assertEquals(View.GONE, a.findViewById(R.id.user_status).getVisibility());
    }

    private static ActivityController<PlaybackActivity> mine(String type) {
        // The "type" extra picks the list: "play" gives the lives titled 我的直播 and "trailer" the
        // trailers titled 我的预告.
        return Robolectric.buildActivity(PlaybackActivity.class, new Intent().putExtra("type", type)).setup();
    }

    @Test
    public void myLivesListDeleteAfterConfirmAndReload() {
        String m = mobile();
        JsonObject u = TestServer.user(m);
        // Stores the user's room_user_id under "zwid" before the screen opens.
        TestServer.context().getSharedPreferences(PreferenceConstant.ZWID, 0).edit().putString("zwid", u.get("room_user_id").getAsString()).commit();
        TestServer.start().addRoom(m, "回放", 2, 3, null);
        int live = TestServer.start().addRoom(m, "直播", 2, 1, null);
        ActivityController<PlaybackActivity> screen = mine("play");
        PlaybackActivity a = screen.get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals("我的直播", ((TextView) a.findViewById(R.id.title_tv_base)).getText().toString());
        // Row 0 opens TCAudienceActivity while the list still holds both rooms.
        assertEquals(TCAudienceActivity.class.getName(), click(a, row(rv, 0)).getComponent().getClassName());
        assertEquals(2, rv.getAdapter().getItemCount());
        // Delete only opens a confirmation; nothing is removed until the positive button is
        // pressed.
        row(rv, 0).findViewById(R.id.del_img).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除此直播回放？", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The one row left is titled 回放, and the next line shows that the live room is gone on the
        // server, so row 0 was the live room.
        assertEquals("删除成功 回放", ShadowToast.getTextOfLatestToast() + " " + ((TextView) row(rv, 0).findViewById(R.id.live_title)).getText());
        assertEquals(404, TestServer.post("live/room_info", null, "room_id=" + live).get("code").getAsInt());
        assertEquals(TCPlaybackActivity.class.getName(), click(a, row(rv, 0)).getComponent().getClassName());
        // Ends the activity's lifecycle inside the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void myTrailersListRefreshesAndOpensTheTrailer() {
        String m = mobile();
        TestServer.user(m);
        int t = TestServer.start().addRoom(m, "预告", 2, -1, null);
        mine("play").pause().stop().destroy();
        ActivityController<PlaybackActivity> screen = mine("trailer");
        PlaybackActivity a = screen.get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals("我的预告 " + View.VISIBLE, ((TextView) a.findViewById(R.id.title_tv_base)).getText() + " " + row(rv, 0).findViewById(R.id.tri_icon).getVisibility());
        TestServer.start().addRoom(m, "预告二", 2, -1, null);
        // Called directly to reload after a second trailer has been added on the server.
        a.onRefresh();
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        Intent i = click(a, row(rv, 1));
        // Row 1 carries the first trailer's id, so the newer trailer sits at row 0.
        assertEquals(TrailerActivity.class.getName() + " " + t, i.getComponent().getClassName() + " " + i.getStringExtra("room_id"));
        int shown = ShadowDialog.getShownDialogs().size();
        row(rv, 1).findViewById(R.id.del_img).performClick();
        // Delete adds exactly one shown dialog; this test does not confirm it.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("确认删除此直播预告？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        screen.pause().stop().destroy();
    }

    private static TrailerActivity trailer(int room, String traType) {
        Intent i = new Intent().putExtra("room_id", String.valueOf(room)).putExtra("tra_type", traType);
        TrailerActivity a = Robolectric.buildActivity(TrailerActivity.class, i).setup().get();
        // Waits for the title because the room details load asynchronously.
        TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.live_title)).getText().length() > 0);
        return a;
    }

    private static String at(long fromNow) {
        // Local time fromNow milliseconds ahead, in the same format that time_tv shows.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + fromNow));
    }

    @Test
    public void trailerShowsRoomCountsDownSharesAndStartsWithinTheHour() {
        // 1800_000 ms puts the start 30 minutes ahead.
        String m = mobile(), start = at(1800_000);
        TestServer.user(m);
        int room = TestServer.start().addRoom(m, "预告T", 2, -1, start);
        TrailerActivity a = trailer(room, null);
        assertEquals("预告T 3件商品 " + start, ((TextView) a.findViewById(R.id.live_title)).getText() + " "
                + ((TextView) a.findViewById(R.id.shop_num)).getText() + " " + ((TextView) a.findViewById(R.id.time_tv)).getText());
        // One simulated second lets the countdown tick; 30 minutes minus the elapsed time reads 29
        // minutes, and the regex accepts any two-digit seconds.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String left = ((TextView) a.findViewById(R.id.time_countdown)).getText().toString();
        assertTrue(left, left.matches("00 天 00 时 29 分 \\d\\d 秒 "));
        TestServer.waitFor(() -> ((ImageView) a.findViewById(R.id.bac_img)).getDrawable() != null);
        a.findViewById(R.id.img_base).performClick();
        // The share panel is added to the window manager, so the newest window view is searched
        // for the WeChat button.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        assertNotNull(windows.get(windows.size() - 1).findViewById(R.id.wx_rela));
        Intent live = click(a, a.findViewById(R.id.start_but));
        assertEquals(TestLiveActivity.class.getName() + " " + room, live.getComponent().getClassName() + " " + live.getStringExtra("room_id"));
        // Starting within the hour opens TestLiveActivity for this room and finishes the trailer
        // screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void trailerRefusesAnEarlyStartDeletesAndTheListFormOnlyBooks() {
        String m = mobile();
        TestServer.user(m);
        // Three hours ahead is past the one-hour limit stated in the toast below.
        int room = TestServer.start().addRoom(m, "远期", 2, -1, at(3 * 3600_000));
        TrailerActivity a = trailer(room, null);
        // Null here means the tap started no activity.
        assertNull(click(a, a.findViewById(R.id.start_but)));
        assertEquals("距离预告时间超过一小时，无法开播，请重新创建直播", ShadowToast.getTextOfLatestToast());
        // The "list" form shows the booking text and hides delete; tapping books the room without
        // starting anything.
        TrailerActivity b = trailer(room, "list");
        Button book = b.findViewById(R.id.start_but);
        assertEquals("点击预约 " + View.GONE, book.getText() + " " + b.findViewById(R.id.del_tv).getVisibility());
        assertNull(click(b, book));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // Deleting from the first screen finishes it, and the room then answers 404.
        a.findViewById(R.id.del_tv).performClick();
        TestServer.waitFor(a::isFinishing);
        assertEquals("删除预告成功", ShadowToast.getTextOfLatestToast());
        assertEquals(404, TestServer.post("live/room_info", null, "room_id=" + room).get("code").getAsInt());
    }
}
