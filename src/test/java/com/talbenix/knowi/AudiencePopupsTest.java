/*
 * Robolectric tests of the popups that TCAudienceActivity opens, plus the gift rows of
 * TestActivity. open() gives a new anchor a live room, registers that room with the live-room
 * service, logs in a new viewer and waits until the room screen has loaded; each test then clicks
 * a button, takes the newest PopupWindow and checks its rows, the balances, the toasts and the web
 * page or WeChat message it leads to.
 */
package com.talbenix.knowi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.model.PostersMode;
import com.talbenix.knowi.ui.activity.TestActivity;
import com.talbenix.knowi.utils.constant.IntentConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A3: the room popups of TCAudienceActivity (goods, help ranking, gifts, top-up, share, gift animation); A4: TestActivity. */
@RunWith(RobolectricTestRunner.class)
public class AudiencePopupsTest {
    /**
     * Keeps the anchor and viewer numbers distinct: the anchor gets n+seq and the viewer the next
     * value.
     */
    private static int seq;
    private String viewerId, token, anchorId;
    private int roomId;

    /** A live room of a new anchor (present in the live-room service) watched by a new logged-in viewer. */
    private TCAudienceActivity open() {
        // With n = 1234567 and seq 0, the anchor is "13501234567" and the viewer "13601234568".
        long n = System.nanoTime() % 10000000;
        String anchor = "135" + String.format("%08d", n + seq++), viewer = "136" + String.format("%08d", n + seq++);
        roomId = TestServer.start().addRoom(anchor, "好物直播", 1, 1, null);
        JsonObject room = TestServer.post("live/room_info", null, "room_id=" + roomId);
        anchorId = room.getAsJsonObject("anchor_user").get("user_id").getAsString();
        String liveToken = TestServer.phone(anchorId);
        // Creates the room in the live-room service under the anchor's token, using the room's
        // qcloud_room_id.
        TestServer.liveRoom("create_room", liveToken, "roomID", room.get("qcloud_room_id").getAsString());
        JsonObject me = TestServer.liveLogin(TestServer.user(viewer));
        token = me.get("token").getAsString();
        viewerId = me.get("userid").getAsString();
        TCAudienceActivity a = Robolectric.buildActivity(TCAudienceActivity.class, TestServer.roomIntent(TCAudienceActivity.class, room)).setup().get();
        // Loaded once the background overlay is gone and the goods count has been filled in.
        TestServer.waitFor(() -> a.findViewById(R.id.audience_background).getVisibility() == View.GONE
                && text(a, R.id.shap_num_tv).length() > 0);
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // The most recent PopupWindow shown anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String opened(android.app.Activity a) {
        // Asserts that the next started activity is MainActivity and returns the web address it
        // was given.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(IntentConstants.GO_MAINWEB);
    }

    private static View row(AdapterView<?> list, int position) {
        // Builds the row with a null convertView, so no layout pass is needed to read it.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void goodsListShowsRecommendedFirstAndRowOpensGoodsPage() {
        TCAudienceActivity a = open();
        assertEquals("3", text(a, R.id.shap_num_tv));
        a.findViewById(R.id.buy_lin).performClick();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        ListView list = pop.getContentView().findViewById(R.id.shap_listview);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("3", text(a, R.id.shap_num_tv));
        // The recommended item, 保温杯, leads the list with 推荐 in its tv_num.
        assertEquals("推荐", ((TextView) row(list, 0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("保温杯", ((TextView) row(list, 0).findViewById(R.id.shap_title)).getText().toString());
        list.performItemClick(null, 1, 1);
        String url = opened(a);
        // Position 1 opens a page whose address carries the anchor's id as merchant_id, source 1,
        // and ends with this room's id.
        assertTrue(url, url.contains("2?merchant_id=" + anchorId + "&source=1&anchor_user_id=") && url.endsWith("&room_id=" + roomId));
        pop.getContentView().findViewById(R.id.cancle_tv).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void helpRankingListsRewardersWithCount() {
        TCAudienceActivity a = open();
        // The viewer gets 10 beans, which the reward below spends, as the row's 10豆 shows.
        TestServer.start().creditBeans(viewerId, 10);
        TestServer.post("live/anchor/reward", token, "room_id=" + roomId + "&gift_id=3");
        TestServer.waitFor(() -> text(a, R.id.help_tv).equals("助力榜 1 >"));
        a.findViewById(R.id.help_au).performClick();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        ListView list = pop.getContentView().findViewById(R.id.shap_listview);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("助力榜 1人", ((TextView) pop.getContentView().findViewById(R.id.help_tv)).getText().toString());
        assertEquals("10豆", ((TextView) row(list, 0).findViewById(R.id.price_tv)).getText().toString());
        // The rewarder shown is the logged-in viewer, taken from TCUserMgr.
        assertEquals(TCUserMgr.getInstance().getNickname(), ((TextView) row(list, 0).findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void giftSendRewardsAndShowsAnimationTooFewBeansShowsMessageTopUpOpensPayPage() {
        TCAudienceActivity a = open();
        // 105 beans cover one motorbike gift: the balance drops to 5, so the next send fails with
        // the top-up toast and the balance stays 5.
        TestServer.start().creditBeans(viewerId, 105);
        a.findViewById(R.id.btn_gift).performClick();
        PopupWindow gifts = popup();
        assertTrue(gifts.isShowing());
        TextView balance = gifts.getContentView().findViewById(R.id.user_ld);
        TestServer.waitFor(() -> balance.getText().toString().equals("余额: 105"));
        GridView grid = gifts.getContentView().findViewById(R.id.live_gfit_gridview);
        assertEquals(4, grid.getAdapter().getCount());
        View first = row(grid, 0);
        assertEquals("摩托车", ((TextView) first.findViewById(R.id.top_name)).getText().toString());
        assertEquals(R.drawable.gift_1, pic(first));
        grid.performItemClick(null, 0, 0);
        TestServer.waitFor(() -> balance.getText().toString().equals("余额: 5"));
        ViewGroup rows = a.findViewById(R.id.ll_gift_parent);
        TestServer.waitFor(() -> rows.getChildAt(0).getVisibility() == View.VISIBLE);
        assertEquals("送出摩托车", ((TextView) rows.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        // The gift row shows the gift_1 picture, which GiftControl.giftPic maps from the sent
        // gift's id.
        assertEquals(R.drawable.gift_1, pic(rows.getChildAt(0)));
        grid.performItemClick(null, 0, 0);
        TestServer.waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额: 5", balance.getText().toString());

        // Top-up closes the gift popup and opens another one that shows the balance of 5 and six
        // packages.
        gifts.getContentView().findViewById(R.id.top_charge_tv).performClick();
        assertFalse(gifts.isShowing());
        PopupWindow topUp = popup();
        assertTrue(topUp.isShowing());
        assertEquals("5", ((TextView) topUp.getContentView().findViewById(R.id.user_ld)).getText().toString());
        GridView packages = topUp.getContentView().findViewById(R.id.live_gfit_gridview);
        assertEquals(6, packages.getAdapter().getCount());
        packages.performItemClick(null, 2, 2);
        // The third package (position 2) opens the pay page with product_id 3 and the room id.
        assertTrue(opened(a).endsWith("/my/bean?product_id=3&room_id=" + roomId));
    }

    @Test
    public void sharePosterSendsToChatTimelineAndMiniProgram() throws Exception {
        TCAudienceActivity a = open();
        // Reads the private postersMode by reflection so the test can wait until all four poster
        // images have loaded.
        java.lang.reflect.Field f = TCAudienceActivity.class.getDeclaredField("postersMode");
        f.setAccessible(true);
        PostersMode poster = (PostersMode) f.get(a);
        TestServer.waitFor(() -> poster.getAu_thumb() != null && poster.getXcx_img() != null
                && poster.getAu_img() != null && poster.getUser_img() != null);
        TestServer.installWeChat();
        List<Bundle> sent = new ArrayList<>();
        // The share popup closes after each choice, so it is reopened for each of the three
        // targets.
        for (int button : new int[]{R.id.wx_rela, R.id.pyq_rela, R.id.xcx_rela}) {
            a.findViewById(R.id.btn_share).performClick();
            PopupWindow pop = popup();
            assertTrue(pop.isShowing());
            pop.getContentView().findViewById(button).performClick();
            assertFalse(pop.isShowing());
            sent.add(TestServer.sentToWeChat());
        }
        // WeChat scene 0 is a chat and 1 is the timeline; the timeline share carries image bytes,
        // and the mini-program path names the room and the sharing viewer.
        assertEquals(0, sent.get(0).getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals(1, sent.get(1).getInt("_wxapi_sendmessagetowx_req_scene"));
        assertNotNull(sent.get(1).getByteArray("_wximageobject_imageData"));
        assertEquals("pages/live/detail/index.html?room_id=" + roomId + "&share_user_id=" + viewerId, sent.get(2).getString("_wxminiprogram_path"));
    }

    private static int pic(View row) {
        // The resource id that the row's gift drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void testActivityButtonsPlayGiftAnimations() {
        TestActivity a = Robolectric.setupActivity(TestActivity.class);
        ViewGroup rows = a.findViewById(R.id.ll_gift_parent);
        TestServer.tap(a.findViewById(R.id.send));
        TestServer.tap(a.findViewById(R.id.send));
        TestServer.tap(a.findViewById(R.id.send1));
        // Two taps of send are the same gift from the same sender, so they merge in row 0 as x2,
        // while send1 fills row 1.
        assertEquals("x2", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals(R.drawable.gift_1, pic(rows.getChildAt(0)));
        assertEquals("送出一个么么哒", ((TextView) rows.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
        assertEquals(R.drawable.gift_2, pic(rows.getChildAt(1)));
        // 4 s is more than SHOW_TIME (3000 ms) plus the 400 ms exit, so both rows finish and fall
        // back to INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.INVISIBLE, rows.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).getVisibility());
    }
}
