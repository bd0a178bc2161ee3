/*
 * Takes an anchor through going live: the setup screen (cover upload, category, recommended and
 * live goods, info card, optional trailer time), the camera check screen, and the hosting screen
 * with its chat, gifts, goods, mic links and room end. anchor() logs the user in before any
 * activity is built, while viewer() and await() play audience members by calling the live-room
 * service and polling each one's events. Results from other screens are delivered with
 * receiveResult, and choose() runs the real goods picker so the setup screen receives the picker's
 * own result intent. The click helpers run the main looper after every click, so posted work
 * finishes before the asserts.
 */
package com.talbenix.knowi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbenix.knowi.live.xiaozhibo.anchor.TCCameraAnchorActivity;
import com.talbenix.knowi.live.xiaozhibo.audience.TCCustomSwitch;
import com.talbenix.knowi.live.xiaozhibo.common.msg.TCChatEntity;
import com.talbenix.knowi.live.xiaozhibo.common.widget.beauty.TCBeautyDialogFragment;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.model.LiveStartModel;
import com.talbenix.knowi.persenter.LiveStartedPensenter;
import com.talbenix.knowi.ui.activity.ChooseShapActivity;
import com.talbenix.knowi.ui.activity.LiveActivity;
import com.talbenix.knowi.ui.activity.LiveStartedSettingActivity;
import com.talbenix.knowi.ui.activity.TestLiveActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** H1-H3: live setup, camera check and hosting a live. */
@RunWith(RobolectricTestRunner.class)
public class LiveHostTest {

    /** A debounced click whose re-enabling was dropped with an earlier test's looper would block all clicks. */
    @Before
    public void clicksEnabled() {
        TestServer.clicksEnabled();
    }

    @Test
    public void setupUploadsCoverPicksGoodsAndGoesToCameraCheck() throws Exception {
        // Logs the anchor in before the setup activity exists.
        anchor("13800008101");
        LiveStartedSettingActivity a = Robolectric.setupActivity(LiveStartedSettingActivity.class);
        File png = cover(a);
        ((TextView) a.findViewById(R.id.live_title_tv)).setText(" 好物 ");
        click(a, R.id.live_type_rela);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Dialog item 2 shows TYPES[3], so list positions run one behind the TYPES index, and the
        // type id later sent is 3.
        assertEquals(LiveActivity.TYPES[3], text(a, R.id.type_tv));
        click(a, R.id.tj_rela);
        Intent tj = shadowOf(a).getNextStartedActivity();
        // The recommended picker allows one item: picking places 0 and 1 is refused at the second
        // with a toast, leaving one selected, whose id comes back as 1.
        shadowOf(a).receiveResult(tj, Activity.RESULT_OK, choose(tj, 1, 0, 1));
        assertEquals("最多只能选择1件推荐商品", ShadowToast.getTextOfLatestToast());
        click(a, R.id.add_rela);
        Intent add = shadowOf(a).getNextStartedActivity();
        // Place 0 is toggled on and then off again, leaving places 1 and 2; two goods are selected
        // and reach the model as ids 2,4.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, choose(add, 2, 0, 1, 2, 0));
        assertEquals("已选择2件", text(a, R.id.shap_id_num_tv));
        click(a, R.id.cred_rela);
        // Result code 2 with CardID and CardName, the same shape the card list returns when a card
        // is picked.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 2, new Intent().putExtra("CardID", 7).putExtra("CardName", "名片"));
        // ck_text ticks the agreement; without it start is refused.
        click(a, R.id.ck_text);
        // Start is tapped again on every poll until the activity finishes, because it may not go
        // ahead on the first tap.
        TestServer.waitFor(() -> {
            click(a, R.id.start_but);
            return a.isFinishing();
        });
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TestLiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("live", next.getStringExtra("liveType"));
        LiveStartModel m = (LiveStartModel) next.getSerializableExtra("model");
        // The title arrives trimmed, and the model holds type 3, recommended id 1, goods 2,4 and
        // card 7.
        assertEquals("好物 3 1 2,4 7", m.getTitle() + " " + m.getTypeId() + " " + m.getId() + " " + m.getIds() + " " + m.getCardId());
        // The cover URL serves back exactly the bytes of the picked PNG.
        try (InputStream in = new URL(m.getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void setupValidatesAndSchedulesATrailer() throws Exception {
        String token = anchor("13800008102");
        LiveStartedSettingActivity a = Robolectric.setupActivity(LiveStartedSettingActivity.class);
        // The checks run in order: the agreement comes first, then the cover.
        click(a, R.id.start_but);
        assertEquals("请先阅读并同意直播协议", ShadowToast.getTextOfLatestToast());
        click(a, R.id.ck_text);
        click(a, R.id.start_but);
        assertEquals("请上传直播封面", ShadowToast.getTextOfLatestToast());
        LiveStartedPensenter p = new LiveStartedPensenter();
        String[] msgs = {"至少要选择一个推荐商品", "至少要选择一个直播商品", "至少要选择一个直播分类", "请上传直播封面", "请输入直播标题"};
        // isLive is called directly with exactly one argument empty or zero on each pass, so each
        // toast shows which check fires when only that input is missing.
        for (int i = 0; i < msgs.length; i++) {
            p.isLive("u", i == 0 ? 0 : 1, i == 1 ? "" : "2", i == 2 ? 0 : 1, 0, i == 3 ? "" : "c", i == 4 ? "" : "t", "");
            assertEquals(msgs[i], ShadowToast.getTextOfLatestToast());
        }
        cover(a);
        ((TextView) a.findViewById(R.id.live_title_tv)).setText("预告");
        click(a, R.id.live_type_rela);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(a, R.id.tj_rela);
        // This time the results are plain intents: shapID for the recommended item, and ids with
        // num for the goods.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("shapID", 2));
        click(a, R.id.add_rela);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("ids", "3,4").putExtra("num", 2));
        TCCustomSwitch sw = a.findViewById(R.id.anchor_btn_location);
        // On the first pass the switch itself opens the pickers. On the second pass the switch
        // turns off and clears the time, so time_tv is tapped to open them. Both passes end with
        // the switch checked.
        for (int i = 0; i < 2; i++) {
            click(a, R.id.anchor_btn_location);
            if (i == 1) {
                assertFalse(sw.isChecked());
                assertEquals("", text(a, R.id.time_tv));
                click(a, R.id.time_tv);
            }
            DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month 0 is January, so the text below reads 2099-01-02.
            d.updateDate(2099, 0, 2);
            click(d.getButton(DialogInterface.BUTTON_POSITIVE));
            TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
            t.updateTime(20, 30);
            click(t.getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(sw.isChecked());
        }
        // The chosen date and time are shown with seconds added.
        assertEquals("2099-01-02 20:30:00", text(a, R.id.time_tv));
        TestServer.waitFor(() -> {
            click(a, R.id.start_but);
            return a.isFinishing();
        });
        assertEquals("直播预告创建成功", ShadowToast.getTextOfLatestToast());
        // The next screen is started with type trailer.
        assertEquals("trailer", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
        // The server's trailer list for this user holds the title, the chosen time and recommended
        // item 2.
        JsonObject room = TestServer.post("live/anchor/room_heralds", token, "user_id=" + TCUserMgr.getInstance().getUserId())
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("预告 2099-01-02 20:30:00 2", room.get("title").getAsString() + " " + room.get("start_time").getAsString()
                + " " + room.getAsJsonObject("recommend_item").get("item_id").getAsInt());
    }

    @Test
    public void cameraCheckBeautySwitchAndStart() {
        anchor("13800008103");
        Intent in = new Intent(TestServer.context(), TestLiveActivity.class).putExtra("liveType", "live")
                .putExtra("model", new LiveStartModel("试播", "http://127.0.0.1/c.png", 1, "2,3", "", 4, 0));
        TestLiveActivity t = Robolectric.buildActivity(TestLiveActivity.class, in).setup().get();
        // meiyan_au toggles the beauty dialog on and then off.
        click(t, R.id.meiyan_au);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(t, R.id.meiyan_au);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(t, R.id.fanzhuan_au);
        click(t, R.id.start_live_au);
        TestServer.waitFor(t::isFinishing);
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(TCCameraAnchorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("camar", false));
        assertNotNull(next.getSerializableExtra("beauty"));
        assertEquals(TCUserMgr.getInstance().getUserId(), next.getStringExtra("user_id"));
        // room_info, called without a token, shows the room was created with the model's title and
        // category 4.
        JsonObject room = TestServer.post("live/room_info", null, "room_id=" + next.getStringExtra("room_id"));
        assertEquals("试播 试播 4", next.getStringExtra("room_title") + " " + room.get("title").getAsString() + " " + room.get("category_id"));
        // With any other liveType and a room_id extra, start forwards room 77 and uses the user's
        // nickname as the title.
        t = Robolectric.buildActivity(TestLiveActivity.class, new Intent().putExtra("liveType", "TestLiveActivity").putExtra("room_id", "77")).setup().get();
        click(t, R.id.start_live_au);
        next = shadowOf(t).getNextStartedActivity();
        assertEquals("77 " + TCUserMgr.getInstance().getNickname(), next.getStringExtra("room_id") + " " + next.getStringExtra("room_title"));
    }

    @Test
    public void hostShowsViewersLinksMicAndEndsTheRoom() {
        String token = anchor("13800008104");
        // Creates the room straight through the API, with goods 2,3 and recommended item 1.
        String id = TestServer.post("live/room", token, "title=开播&front_cover=&category_id=1&recommend_item_id=1&item_ids=2,3&card_id=0&start_time=")
                .get("room_id").getAsString();
        TCUserMgr u = TCUserMgr.getInstance();
        TCBeautyDialogFragment.BeautyParams beauty = new TCBeautyDialogFragment.BeautyParams();
        beauty.mBeautyStyle = 1;
        beauty.mBeautyProgress = 7;
        beauty.mWhiteProgress = 8;
        Intent in = new Intent().putExtra("room_id", id).putExtra("room_title", "开播").putExtra("user_id", u.getUserId())
                .putExtra("user_nick", u.getNickname()).putExtra("user_headpic", u.getAvatar()).putExtra("camar", false)
                .putExtra("beauty", beauty);
        ActivityController<TCCameraAnchorActivity> ctl = Robolectric.buildActivity(TCCameraAnchorActivity.class, in).setup();
        TCCameraAnchorActivity a = ctl.get();
        ListView chat = a.findViewById(R.id.im_msg_listview);
        // The goods count 3 is the two goods plus the recommended one.
        TestServer.waitFor(() -> chat.getCount() == 1 && "3".equals(text(a, R.id.shap_num_tv)));
        String v1 = viewer("v8104a", id), v2 = viewer("v8104b", id);
        // Only v1's custom cmd 2 produces an entry line, so the viewer count below is 1. v2's cmd
        // 4 adds the 1 like and no chat line.
        TestServer.liveRoom("send_msg", v1, "type", "custom", "cmd", "2", "msg", "");
        TestServer.liveRoom("send_msg", v1, "type", "text", "msg", "你好");
        TestServer.liveRoom("send_msg", v2, "type", "custom", "cmd", "4", "msg", "");
        String fan = TestServer.login("13800008105");
        // The fan is given 10 beans so the gift below can be paid for; it shows up in chat as a
        // flower from that user.
        TestServer.start().creditBeans(TestServer.post("get_user_info", fan, "").get("userid").getAsString(), 10);
        TestServer.post("live/anchor/reward", fan, "room_id=" + id + "&gift_id=3");
        // Four entries: the first one plus the three checked below from index 1.
        TestServer.waitFor(() -> chat.getCount() == 4);
        assertEquals("1人观看 | 1点赞", text(a, R.id.anchor_tv_member_counts) + text(a, R.id.anchor_tv_like_counts));
        StringBuilder all = new StringBuilder();
        for (int i = 1; i < 4; i++) {
            TCChatEntity e = (TCChatEntity) chat.getAdapter().getItem(i);
            all.append(e.getSenderName()).append(e.getContent()).append('|');
        }
        assertEquals("观众v8104a进入了直播间|观众v8104a：你好|用户8105 送出了鲜花|", all.toString());
        click(a, R.id.buy_lin);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView goods = pop.getContentView().findViewById(R.id.shap_listview);
        TestServer.waitFor(() -> goods.getAdapter() != null);
        View row = goods.getAdapter().getView(0, null, goods);
        // Row 0 of the goods popup is the recommended item; its number slot and title are read
        // together.
        assertEquals("3 推荐保温杯", text(a, R.id.shap_num_tv) + " " + ((TextView) row.findViewById(R.id.tv_num)).getText()
                + ((TextView) row.findViewById(R.id.shap_title)).getText());
        assertTrue(pop.isShowing());
        pop.dismiss();
        TestServer.liveRoom("request_join", v1, "reason", "");
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Accepting the join dialog sends v1 a join_response with agree true.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(await(v1, "join_response").get("agree").getAsBoolean());
        TestServer.liveRoom("join_anchor", v1);
        // Once v1 has joined, the kick button appears.
        TestServer.waitFor(() -> a.findViewById(R.id.btn_kick).getVisibility() == View.VISIBLE);
        TestServer.liveRoom("request_join", v2, "reason", "");
        // While one viewer is linked, a second request is answered with this refusal reason.
        assertEquals("主播正在连麦中", await(v2, "join_response").get("reason").getAsString());
        click(a, R.id.btn_kick);
        await(v1, "kickout");
        assertEquals(View.GONE, a.findViewById(R.id.btn_kick).getVisibility());
        // After the kick, v2 can ask again, and the negative button sends agree false.
        TestServer.liveRoom("request_join", v2, "reason", "");
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(await(v2, "join_response").get("agree").getAsBoolean());
        click(a, R.id.btn_share);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(a, R.id.btn_beauty);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog reflects the passed params: style 1 checks natural, beauty is 7 and white is
        // 8; ruddy reads 2, though it was not set here.
        assertEquals("true 7 8 2", ((android.widget.CheckBox) d.findViewById(R.id.tc_cb_beauty_natural)).isChecked() + " "
                + progress(d, R.id.tc_sb_beauty) + " " + progress(d, R.id.tc_sb_white) + " " + progress(d, R.id.tc_sb_ruddy));
        click(a, R.id.btn_beauty);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(a, R.id.btn_switch_cam);
        click(a, R.id.btn_back);
        assertTrue(a.isFinishing());
        // Destroying the host activity ends the room, which the viewer sees as a room_destroy
        // event.
        ctl.pause().stop().destroy();
        await(v1, "room_destroy");
    }

    private static int progress(android.app.Dialog d, int id) {
        return ((android.widget.SeekBar) d.findViewById(id)).getProgress();
    }

    /** Picks a small PNG from the app's cache dir as the gallery would hand it back. */
    private static File cover(Activity a) throws Exception {
        // An 8x8 PNG written to the cache dir; its bytes are later compared with what the server
        // serves.
        File png = new File(a.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(a, R.id.add_thumb);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return png;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A viewer logged in to the live-room service and in the room; returns its token. */
    private static String viewer(String id, String room) {
        String token = TestServer.phone(id);
        // Enters under the display name 观众 plus the id, which is how this viewer's chat lines are
        // labelled.
        TestServer.liveRoom("enter_room", token, "roomID", room, "userName", "观众" + id);
        return token;
    }

    /** Polls the viewer's events until one of that type arrives. */
    private static JsonObject await(String token, String type) {
        // A one-slot array, so the lambda can store the match.
        JsonObject[] hit = {null};
        TestServer.waitFor(() -> {
            // Scans every event of each poll; a later match in the same batch overwrites an
            // earlier one, and events of other types are not kept by this helper.
            for (JsonElement e : TestServer.liveRoom("poll", token).getAsJsonArray("events")) {
                if (type.equals(e.getAsJsonObject().get("type").getAsString())) {
                    hit[0] = e.getAsJsonObject();
                }
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void click(View v) {
        v.performClick();
        // Runs what the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs ChooseShapActivity with the setup's intent, toggles the goods at those places, confirms. */
    private static Intent choose(Intent intent, int count, int... places) {
        ChooseShapActivity c = Robolectric.buildActivity(ChooseShapActivity.class, intent).setup().get();
        ViewPager pager = c.findViewById(R.id.viewpager);
        // Waits until both tabs' grids hold the expected goods, so every place used below exists.
        TestServer.waitFor(() -> tabs(pager).equals("保温杯蓝牙耳机茶叶礼盒|护手霜帆布包|"));
        // findViewById returns the first grid in the pager, so places index that grid's goods.
        GridView grid = pager.findViewById(R.id.gridview);
        for (int p : places) {
            click(grid.getAdapter().getView(p, null, grid).findViewById(R.id.add_img));
        }
        // The counter catches picks that were refused or toggled off again.
        assertEquals("已选择 " + count + " 件商品", text(c, R.id.tv_msg));
        click(c, R.id.confirm_tv);
        return shadowOf(c).getResultIntent();
    }

    /** The goods names of each tab's grid, tab after tab. */
    private static String tabs(ViewPager pager) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView g = pager.getChildAt(i).findViewById(R.id.gridview);
            // A page whose grid has no adapter yet adds only its separator.
            for (int j = 0; g.getAdapter() != null && j < g.getAdapter().getCount(); j++) {
                b.append(((TextView) g.getAdapter().getView(j, null, g).findViewById(R.id.shap_name)).getText());
            }
            b.append('|');
        }
        return b.toString();
    }

    /** The anchor logged in on the API and the live-room service, as MainActivity does it. */
    private static String anchor(String mobile) {
        // The token returned here is the one later passed to TestServer.post for this anchor.
        return TestServer.liveLogin(TestServer.user(mobile)).get("token").getAsString();
    }
}
