/*
 * Drives TCAudienceActivity under Robolectric against a StubServer and plays the anchor and other
 * viewers as separate phones on the live-room service. Each test calls open, which creates a new
 * anchor account, info card and room through the HTTP API and can put the room on air. It then
 * logs a viewer in and launches the activity with the intent the room list builds. The anchor side
 * is simulated through live, which requires a zero reply code, and anchorGets, which polls the
 * anchor's event queue. Screen state is read back through text, chat (the chat list's adapter) and
 * danmaku (strings drawn onto a recording Canvas).
 */
package com.talbenix.knowi;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.live.xiaozhibo.common.msg.TCChatEntity;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A1 watching a live, A2 link-mic from the audience; the anchor and other viewers are other phones. */
@RunWith(RobolectricTestRunner.class)
public class TCAudienceActivityTest {
    /**
     * Static so it keeps counting across tests in one JVM; the server TestServer.start returns is
     * created once and keeps its accounts, so each open needs a fresh number for its two mobiles.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    private StubServer server;
    private JsonObject room;
    private String anchor, me;
    /**
     * Anchor events already polled but not yet matched by anchorGets; JUnit builds a new instance
     * per test, so this buffer never leaks between tests.
     */
    private final List<JsonObject> anchorGot = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @Test
    public void watchShowsRoomAndChatsBothWays() {
        // open(true) returns only after the room is entered and its shop price has loaded, so the
        // following assertions need no further waiting.
        TCAudienceActivity a = open(true);
        assertEquals("¥59.00", text(a, R.id.live_rem_shop_price));
        assertEquals("3", text(a, R.id.shap_num_tv));
        assertEquals("卡片", text(a, R.id.card_title_tv));
        assertEquals("1人观看 | ", text(a, R.id.anchor_tv_member_counts));
        assertTrue(chat(a).contains("进入了直播间"));
        // The viewer's own entry reaches the anchor as a custom event with cmd "2" and an empty
        // msg.
        anchorGets("custom", "2", "");
        // A 54-character message is refused with a toast, and nothing is added to the chat list.
        say(a, "长".repeat(54), false);
        assertTrue(ShadowToast.showedToast("请输入内容") && !chat(a).contains("长长"));
        say(a, "你好", false);
        anchorGets("text", null, "你好");
        // A danmaku send goes to the anchor as cmd "5" and is also drawn locally as the sender's
        // nickname, a full-width colon and the text.
        say(a, "弹幕一", true);
        anchorGets("custom", "5", "弹幕一");
        assertTrue(danmaku(a).contains(TCUserMgr.getInstance().getNickname() + "：弹幕一"));
        live("send_msg", anchor, "type", "text", "msg", "欢迎");
        live("send_msg", anchor, "type", "custom", "cmd", "5", "msg", "飘过");
        // chat joins sender name and content, so "主播：欢迎" checks both; the danmaku is labelled with
        // the userName the anchor gave at create_room.
        TestServer.waitFor(() -> chat(a).contains("主播：欢迎") && danmaku(a).contains("主播甲：飘过"));
    }

    @Test
    public void likesAreRateLimitedFollowAndJoinsCount() {
        TCAudienceActivity a = open(true);
        // Three taps at the same instant add only two likes; after the main clock advances one
        // second, a fourth tap counts, giving 3.
        for (int i = 0; i < 3; i++) a.findViewById(R.id.btn_like).performClick();
        assertEquals("2点赞", text(a, R.id.anchor_tv_like_counts));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.btn_like).performClick();
        assertEquals("3点赞", text(a, R.id.anchor_tv_like_counts));
        String id = room.get("qcloud_room_id").getAsString();
        // The like total is also written to the room's custom info as "praise", and it must reach
        // the same 3 the screen shows.
        TestServer.waitFor(() -> server.liveRoom().customInfo(id).has("praise")
                && server.liveRoom().customInfo(id).get("praise").getAsInt() == 3);
        a.findViewById(R.id.focus_on_tv).performClick();
        TestServer.waitFor(() -> text(a, R.id.focus_on_tv).equals("已关注") && chat(a).contains("关注了主播"));
        anchorGets("custom", "41", "");
        // A second viewer phone enters and sends cmd "2", which adds its entry line and raises the
        // count to 2; its cmd "3" brings the count back to 1.
        String viewer = TestServer.phone("viewer" + SEQ.incrementAndGet());
        live("enter_room", viewer, "roomID", id, "userName", "观众乙");
        live("send_msg", viewer, "type", "custom", "cmd", "2", "msg", "");
        TestServer.waitFor(() -> chat(a).contains("观众乙进入了直播间"));
        assertEquals("2人观看 | ", text(a, R.id.anchor_tv_member_counts));
        live("send_msg", viewer, "type", "custom", "cmd", "3", "msg", "");
        TestServer.waitFor(() -> "1人观看 | ".equals(text(a, R.id.anchor_tv_member_counts)));
    }

    @Test
    public void anchorEndingShowsDialogAndQuits() {
        TCAudienceActivity a = open(true);
        live("exit_room", anchor);
        TestServer.waitFor(() -> "直播已结束".equals(dialogText()));
        // The result code is already 100 while the dialog is still open, before its button is
        // pressed.
        assertEquals(100, shadowOf(a).getResultCode());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(a::isFinishing);
    }

    @Test
    public void roomNotOnAirFailsToEnter() {
        // The room is never created on the live-room service, so entering fails and open returns
        // without waiting for the room to load.
        open(false);
        TestServer.waitFor(() -> "加入房间失败，Error:-2".equals(dialogText()));
    }

    @Test
    public void loginElsewhereShowsKickOut() {
        open(true);
        // Logging the same user ID in again from another phone ends the app's session, which shows
        // the kick-out dialog.
        TestServer.phone(me);
        TestServer.waitFor(() -> "您的帐号已在其他地方登录".equals(dialogText()));
    }

    @Test
    public void backReturnsCountsAndLeaves() {
        TCAudienceActivity a = open(true);
        a.findViewById(R.id.btn_like).performClick();
        // One like followed by back finishes with result code 0 and member_count and heart_count
        // extras of 1 each; the anchor then sees cmd "3" and audience_exit.
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(1, r.getLongExtra("member_count", -1));
        assertEquals(1, r.getLongExtra("heart_count", -1));
        anchorGets("custom", "3", "");
        anchorGets("audience_exit", null, null);
        String id = room.get("qcloud_room_id").getAsString();
        TestServer.waitFor(() -> server.liveRoom().customInfo(id).has("praise"));
        // A second screen on the same room must load the stored praise, so it shows 1 like rather
        // than starting again at 0.
        TCAudienceActivity again = Robolectric.buildActivity(TCAudienceActivity.class, TestServer.roomIntent(TCAudienceActivity.class, room)).setup().get();
        TestServer.waitFor(() -> text(again, R.id.live_rem_shop_price).startsWith("¥"));
        assertEquals("1人观看 | 1点赞", text(again, R.id.anchor_tv_member_counts) + text(again, R.id.anchor_tv_like_counts));
    }

    @Test
    public void linkMicAcceptedJoinsThenKicked() {
        TCAudienceActivity a = requestLinkMic();
        live("response_join", anchor, "userID", me, "agree", true, "reason", "");
        TestServer.waitFor(() -> a.findViewById(R.id.audience_btn_switch_cam).getVisibility() == View.VISIBLE);
        // The anchor_enter event carries the viewer's stream, whose accelerateURL ends in an
        // underscore and the viewer's user ID.
        assertTrue(anchorGets("anchor_enter", null, null).get("accelerateURL").getAsString().endsWith("_" + me));
        live("kickout", anchor, "userID", me);
        TestServer.waitFor(() -> a.findViewById(R.id.audience_btn_switch_cam).getVisibility() == View.INVISIBLE);
        assertEquals("不好意思，您被主播踢开", ShadowToast.getTextOfLatestToast());
        anchorGets("anchor_exit", null, null);
    }

    @Test
    public void linkMicRejectedThenTimesOut() {
        TCAudienceActivity a = requestLinkMic();
        live("response_join", anchor, "userID", me, "agree", false, "reason", "主播正忙");
        TestServer.waitFor(() -> a.findViewById(R.id.audience_btn_linkmic).isEnabled());
        assertEquals("主播正忙", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.audience_btn_linkmic).performClick();
        anchorGets("join_request", null, null);
        // the client polls after its request's reply: once this shows, the 10 s timer is running
        live("send_msg", anchor, "type", "text", "msg", "稍等");
        TestServer.waitFor(() -> chat(a).contains("主播：稍等"));
        // At 9.9 s the button is still disabled; 0.2 s more passes the 10 s timeout, so it is
        // enabled again and the timeout toast appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertFalse(a.findViewById(R.id.audience_btn_linkmic).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(a.findViewById(R.id.audience_btn_linkmic).isEnabled());
        assertEquals("连麦请求超时，主播没有做出回应", ShadowToast.getTextOfLatestToast());
    }

    private TCAudienceActivity requestLinkMic() {
        // Camera and audio permissions are granted before the link-mic button is tapped.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TCAudienceActivity a = open(true);
        a.findViewById(R.id.audience_btn_linkmic).performClick();
        // The button stays disabled while the request waits for an answer.
        assertFalse(a.findViewById(R.id.audience_btn_linkmic).isEnabled());
        anchorGets("join_request", null, null);
        return a;
    }

    /** A room the anchor created on the API and opened on the live-room service; the app enters it as LiveAdapter opens it. */
    private TCAudienceActivity open(boolean onAir) {
        // The same suffix is shared by both mobiles, for example 7 gives "000007", anchor
        // "15960000007" and viewer "15961000007".
        String n = String.format("%06d", SEQ.incrementAndGet());
        String anchorMobile = "15960" + n;
        TestServer.post("send_login_sms", null, "mobile=" + anchorMobile);
        String at = TestServer.post("login", null, "mobile=" + anchorMobile + "&code=" + server.lastCode(anchorMobile)).get("token").getAsString();
        TestServer.post("live/info_card", at, "title=卡片&content=内容");
        String card = TestServer.post("live/info_cards", at, "").getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsString();
        String id = TestServer.post("live/room", at, "title=标题&category_id=1&recommend_item_id=1&item_ids=2,3&card_id=" + card).get("room_id").getAsString();
        room = TestServer.post("live/room_info", null, "room_id=" + id);
        anchor = TestServer.phone(room.getAsJsonObject("user").get("user_id").getAsString());
        // Only an on-air room is created on the live-room service, with the anchor's display name
        // "主播甲".
        if (onAir) live("create_room", anchor, "roomID", room.get("qcloud_room_id").getAsString(), "userName", "主播甲");
        // me is the viewer's user ID, which link-mic and kick-out calls address.
        me = TestServer.liveLogin(TestServer.user("15961" + n)).get("userid").getAsString();
        TCAudienceActivity a = Robolectric.buildActivity(TCAudienceActivity.class, TestServer.roomIntent(TCAudienceActivity.class, room)).setup().get();
        if (!onAir) return a;
        // The hidden background and the price's currency sign show that the room was entered and
        // its room info applied.
        TestServer.waitFor(() -> a.findViewById(R.id.audience_background).getVisibility() == View.GONE
                && text(a, R.id.live_rem_shop_price).startsWith("¥"));
        // This consumes the viewer's own entry event so that later anchorGets calls start after
        // it.
        anchorGets("audience_enter", null, null);
        return a;
    }

    private static void say(TCAudienceActivity a, String msg, boolean danmaku) {
        a.findViewById(R.id.btn_message_input).performClick();
        // The latest dialog is the input dialog that btn_message_input just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ((CheckBox) d.findViewById(R.id.tc_cb_danmaku)).setChecked(danmaku);
        ((EditText) d.findViewById(R.id.tc_et_input_message)).setText(msg);
        d.findViewById(R.id.tc_btn_send).performClick();
    }

    private static String dialogText() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null before any alert dialog has appeared, so waitFor keeps looping instead of failing.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static String text(TCAudienceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String chat(TCAudienceActivity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.im_msg_listview)).getAdapter();
        StringBuilder b = new StringBuilder();
        // The adapter check runs on every pass, so a list with no adapter yet yields an empty
        // string.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TCChatEntity e = (TCChatEntity) adapter.getItem(i);
            b.append(e.getSenderName()).append(e.getContent()).append('\n');
        }
        return b.toString();
    }

    /** The texts the danmaku view draws now. */
    private static List<String> danmaku(TCAudienceActivity a) {
        List<String> texts = new ArrayList<>();
        // The view draws into a Canvas that records each string passed to this drawText overload;
        // nothing is rendered.
        a.findViewById(R.id.anchor_danmaku_view).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** Waits until the anchor's phone has received an event of that type (and cmd / msg when given). */
    private JsonObject anchorGets(String type, String cmd, String msg) {
        // A one-element array, because the lambda can only capture an effectively final variable.
        JsonObject[] hit = {null};
        TestServer.waitFor(() -> {
            // Each attempt appends the newly polled events, so events that match nothing stay
            // buffered for later calls.
            for (JsonElement e : live("poll", anchor).getAsJsonArray("events")) anchorGot.add(e.getAsJsonObject());
            for (JsonObject e : anchorGot) {
                if (type.equals(str(e, "type")) && (cmd == null || cmd.equals(str(e, "cmd"))) && (msg == null || msg.equals(str(e, "msg")))) {
                    hit[0] = e;
                    // The loop returns right after removing, so the list is not iterated again
                    // after the change; the removed event cannot satisfy a second call.
                    anchorGot.remove(e);
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }

    private static String str(JsonObject o, String key) {
        // A missing key or a JSON null gives null, so it only matches when that filter is null.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** A live-room call as another phone; the reply must be ok. */
    private static JsonObject live(String op, String token, Object... kv) {
        JsonObject r = TestServer.liveRoom(op, token, kv);
        // The whole reply is the failure message, so a non-zero code shows why the call was
        // refused.
        assertEquals(r.toString(), 0, r.get("code").getAsInt());
        return r;
    }
}
