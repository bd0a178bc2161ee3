/*
 * Tests MainActivity's WebView shell and the JsInterface object the page reaches under the name
 * "android". The tests cover opening native screens, viewing a live room, sharing links and goods
 * posters to WeChat, saving images with and without storage permission, back-key handling, URL
 * interception for WeChat pay, and the file chooser. Each test starts with page(), which logs a
 * fresh numbered user in on the stub server, builds the activity, drains the activities it
 * launches at startup and returns the bridge object. Some bridge calls are made from a separate
 * thread, the way a page would call them, and are followed by a looper idle or a wait before the
 * result is checked.
 */
package com.talbenix.knowi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.persenter.MainPersenter;
import com.talbenix.knowi.ui.activity.LiveActivity;
import com.talbenix.knowi.ui.activity.LiveStartedSettingActivity;
import com.talbenix.knowi.ui.activity.PlaybackActivity;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;
import com.talbenix.knowi.utils.constant.PreferenceConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M1-M5: the web shell (MainActivity) and what the page asks of it through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityWebTest {
    /**
     * Shared across the class so every page() logs in a different number; for example next = 5
     * formats as 13610000005, and room owners use the 1362 prefix from the same counter.
     */
    private static int next;
    private MainActivity activity;
    private WebView web;

    /** Opens the shell as a logged-in user; returns the bridge object the page calls. */
    private MainPersenter.JsInterface page() {
        TestServer.start();
        TestServer.login(String.format("1361%07d", next++));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = activity.findViewById(R.id.web_view);
        while (app().getNextStartedActivity() != null) ;
        return (MainPersenter.JsInterface) shadowOf(web).getJavascriptInterface("android");
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * With inJustDecodeBounds set, only the image header is read, giving width and height without
     * decoding pixels.
     */
    private static int[] size(byte[] jpeg) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    private PopupWindow shownPopup() {
        // Share popups appear after asynchronous work, so the helper waits until one exists and is
        // showing.
        TestServer.waitFor(() -> app().getLatestPopupWindow() != null && app().getLatestPopupWindow().isShowing());
        return app().getLatestPopupWindow();
    }

    @Test
    public void startAsksPermissionsAndBridgeCallsOpenWhatTheyName() throws Exception {
        MainPersenter.JsInterface js = page();
        // Startup must have asked for at least camera, microphone and storage-write permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        js.createLive();
        assertEquals(LiveStartedSettingActivity.class.getName(), started().getComponent().getClassName());
        js.openLive();
        // openLive is the one screen started for a result, so it is read from the for-result
        // queue.
        ShadowActivity.IntentForResult live = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LiveActivity.class.getName(), live.intent.getComponent().getClassName());
        js.myTrailer();
        Intent trailer = started();
        js.openPlayback();
        Intent play = started();
        assertEquals(PlaybackActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("trailer", trailer.getStringExtra("type"));
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("play", play.getStringExtra("type"));
        js.creditCard();
        assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
        // clearHistory is called from another thread, as a page call would be; the work is posted,
        // so history is cleared only after the main looper idles.
        Thread bridge = new Thread(js::clearHistory);
        bridge.start();
        bridge.join();
        assertFalse(shadowOf(web).wasClearHistoryCalled());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).wasClearHistoryCalled());
        // Loading the payment-complete URL is also posted, so the test waits until the WebView
        // reports it as the last loaded URL.
        js.payToComplete("https://shop.example/#/order/paid");
        TestServer.waitFor(() -> "https://shop.example/#/order/paid".equals(shadowOf(web).getLastLoadedUrl()));
        js.closeCurrentPage();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toViewAliveOpensTheLiveRoomFromItsInfo() throws Exception {
        MainPersenter.JsInterface js = page();
        // addRoom returns the new room's numeric id, which the page passes to the bridge as a
        // string.
        String id = "" + TestServer.start().addRoom(String.format("1362%07d", next++), "好物直播", 1, 1, null);
        // Called off the main thread; the audience screen opens only after the room's info is
        // fetched, so the started intent is awaited rather than read at once.
        Thread bridge = new Thread(() -> js.toViewAlive(id, "1"));
        bridge.start();
        bridge.join();
        Intent[] i = new Intent[1];
        TestServer.waitFor(() -> (i[0] = started()) != null);
        assertEquals(TCAudienceActivity.class.getName(), i[0].getComponent().getClassName());
        assertEquals(id, i[0].getStringExtra("group_id"));
        assertEquals(id, i[0].getStringExtra("room_id"));
        // The play URL is built from the room id, ending in /live/<id>.flv.
        assertTrue(i[0].getStringExtra("play_url").endsWith("/live/" + id + ".flv"));
    }

    /** Native graphics, as on a phone: a recycled picture can't be scaled again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void linkShareGoesToChatOrTimelineWithThumbnail() throws Exception {
        MainPersenter.JsInterface js = page();
        TestServer.installWeChat();
        String share = "{\"shareType\":1,\"share_url\":\"https://shop.example/#/items/detail/3\",\"title\":\"杯子\","
                + "\"discription\":\"好杯\",\"picture\":\"" + System.getProperty("knowi.server") + "/img/goods-3.png\"}";
        int[] scenes = new int[2];
        // The same link share is sent twice, once through the chat button and once through the
        // timeline button; for shareType 1 the popup hides the mini-program button.
        for (int button : new int[]{R.id.wx_rela, R.id.pyq_rela}) {
            js.openShare(share);
            PopupWindow popup = shownPopup();
            assertEquals(View.GONE, popup.getContentView().findViewById(R.id.xcx_rela).getVisibility());
            popup.getContentView().findViewById(button).performClick();
            // Pressing a share target dismisses the popup before the request goes out.
            assertFalse(popup.isShowing());
            Bundle req = TestServer.sentToWeChat();
            assertEquals("https://shop.example/#/items/detail/3", req.getString("_wxwebpageobject_webpageUrl"));
            assertEquals("杯子", req.getString("_wxobject_title"));
            assertEquals("好杯", req.getString("_wxobject_description"));
            // Checked on both passes, so the second share shows the 150x150 thumbnail can be built
            // again from the same picture.
            assertArrayEquals(new int[]{150, 150}, size(req.getByteArray("_wxobject_thumbdata")));
            scenes[button == R.id.wx_rela ? 0 : 1] = req.getInt("_wxapi_sendmessagetowx_req_scene");
        }
        // Chat maps to scene 0 and timeline to scene 1.
        assertArrayEquals(new int[]{0, 1}, scenes);
    }

    @Test
    public void goodsPosterSharesImageToChatTimelineAndMiniProgram() throws Exception {
        MainPersenter.JsInterface js = page();
        TestServer.installWeChat();
        // Waits until login has stored a zwid value before opening the goods share.
        TestServer.waitFor(() -> activity.getSharedPreferences(PreferenceConstant.ZWID, 0).getString("zwid", null) != null);
        js.openShare("{\"shareType\":0,\"shop_id\":\"2\",\"title\":\"蓝牙耳机\",\"price\":\"199.00\",\"marketPrice\":\"\","
                + "\"picture\":\"" + System.getProperty("knowi.server") + "/img/goods-2.png\"}");
        View buttons = shownPopup().getContentView();
        List<Bundle> sent = new ArrayList<>();
        // One popup serves all three buttons, and each click sends exactly one request that
        // sentToWeChat collects.
        for (int button : new int[]{R.id.wx_rela, R.id.pyq_rela, R.id.xcx_rela}) {
            buttons.findViewById(button).performClick();
            sent.add(TestServer.sentToWeChat());
        }
        for (int i = 0; i < 2; i++) {
            assertEquals(i, sent.get(i).getInt("_wxapi_sendmessagetowx_req_scene"));
            // Chat and timeline both receive the rendered poster at 1125x1620 with a 150x150
            // thumbnail.
            assertArrayEquals(new int[]{1125, 1620}, size(sent.get(i).getByteArray("_wximageobject_imageData")));
            assertArrayEquals(new int[]{150, 150}, size(sent.get(i).getByteArray("_wxobject_thumbdata")));
        }
        Bundle card = sent.get(2);
        assertEquals("蓝牙耳机", card.getString("_wxobject_title"));
        // The mini-program card opens the item page with the goods id and the sharing user's id.
        assertEquals("pages/items/detail/index.html?item_id=2&share_user_id=" + TCUserMgr.getInstance().getUserId(), card.getString("_wxminiprogram_path"));
    }

    /** Checks the latest dialog's message and presses its positive button. */
    private void press(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains(message));
        d.findViewById(android.R.id.button1).performClick();
        // Idles so work posted by the button's click handler runs before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveImgDownloadsToPicturesWhenAllowed() {
        MainPersenter.JsInterface js = page();
        // With both storage permissions granted, confirming the dialog goes straight to the
        // download.
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        js.saveImg("https://shop.example/img/x.png");
        press("是否要保存的相册");
        TestServer.waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        List<Intent> sent = app().getBroadcastIntents();
        // The last broadcast asks the media scanner to index the saved file, and its path gives
        // the file's location.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        // The saved file must decode as an image 64 pixels wide.
        assertEquals(64, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // File count before a failing download; the HTTP error must leave the Pictures directory
        // unchanged.
        int files = saved.getParentFile().list().length;
        js.saveImg("https://shop.example/no-such.png");
        press("是否要保存的相册");
        TestServer.waitFor(() -> HttpConstants.HTTP_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(files, saved.getParentFile().list().length);
    }

    @Test
    public void saveImgWithoutPermissionAsksAgainThenPointsToSettings() {
        MainPersenter.JsInterface js = page();
        js.saveImg("https://shop.example/img/x.png");
        press("是否要保存的相册");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Request code 8 identifies the storage request; the results below are fed back with the
        // same code.
        assertEquals(8, asked.requestCode);
        String[] perms = asked.requestedPermissions;
        // Both permissions denied while a rationale may still be shown: the activity explains and
        // asks again, so a new request replaces the recorded one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perms[1], true);
        activity.onRequestPermissionsResult(8, perms, new int[]{-1, -1});
        press("我们需要必要的权限");
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        // Now the first permission is denied with no rationale allowed, while the second is
        // granted (0); this path ends on the app's system settings page.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], false);
        activity.onRequestPermissionsResult(8, perms, new int[]{-1, 0});
        press("需要存储权限");
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.talbenix.knowi", settings.getDataString());
    }

    private void back() {
        // Sends only the key-down event, which is enough to trigger the activity's back handling.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backWalksWebHistoryThenTwoBacksExit() {
        page();
        // Two history entries let the first back press go back in the WebView instead of reaching
        // the exit logic.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://shop.example/#/cart");
        back();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // The second back press only shows the exit hint and leaves the activity open; the third
        // finishes it.
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    private static WebResourceRequest request(String url) {
        // Minimal WebResourceRequest: whatever method is called returns the parsed Uri, which is
        // enough for a client that reads the request's URL.
        return (WebResourceRequest) Proxy.newProxyInstance(MainActivityWebTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> Uri.parse(url));
    }

    @Test
    public void weChatPayLinksOpenOutsideOrLoadWithMerchantReferer() {
        page();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The weixin: scheme is handled by returning true and opening the link outside with
        // ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(web, request("weixin://wap/pay?prepayid=wx1")));
        Intent pay = started();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=wx1", pay.getDataString());
        String tenpay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1";
        // Tenpay checkout pages stay in the WebView but load with the merchant's Referer header.
        client.shouldOverrideUrlLoading(web, request(tenpay));
        assertEquals(tenpay, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://merchant.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // The shop's own https URL loads in place and starts no activity.
        client.shouldOverrideUrlLoading(web, request("https://shop.example/#/cart"));
        assertEquals("https://shop.example/#/cart", shadowOf(web).getLastLoadedUrl());
        assertNull(started());
        // Other hosts, and the shop over plain http, open outside through both the request and the
        // String overloads; each call starts one intent and the WebView stays on the cart.
        for (String other : new String[]{"https://other.example/page", "http://shop.example/#/my"}) {
            client.shouldOverrideUrlLoading(web, request(other));
            client.shouldOverrideUrlLoading(web, other);
            assertEquals(other, started().getDataString());
            assertEquals(other, started().getDataString());
            assertEquals("https://shop.example/#/cart", shadowOf(web).getLastLoadedUrl());
        }
        // checkActivities(true) makes startActivity fail when no installed activity matches, so
        // the app shows its no-app toast instead.
        app().checkActivities(true);
        client.shouldOverrideUrlLoading(web, request("weixin://wap/pay?prepayid=wx2"));
        assertEquals("未找到可以打开该链接的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserReturnsPickedFilesToThePage() {
        page();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Uri[]> got = new ArrayList<>();
        Uri a = Uri.parse("content://media/external/images/media/1"), b = Uri.parse("content://media/external/images/media/2");
        Intent many = new Intent();
        // ClipData holding two URIs stands for a multi-select result.
        many.setClipData(ClipData.newRawUri("", a));
        many.getClipData().addItem(new ClipData.Item(b));
        // Three rounds: a single pick in the intent's data, a multi-pick in its clip data, and a
        // cancel. Each round registers a new callback and answers the chooser started for it.
        for (Intent picked : new Intent[]{new Intent().setData(a), many, null}) {
            assertTrue(chrome.onShowFileChooser(web, got::add, null));
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(IntentConstants.FILE_CHOOSER_RESULT_CODE, chooser.requestCode);
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            shadowOf(activity).receiveResult(chooser.intent, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
        }
        assertEquals(3, got.size());
        assertArrayEquals(new Uri[]{a}, got.get(0));
        assertArrayEquals(new Uri[]{a, b}, got.get(1));
        assertNull(got.get(2));
        // RESULT_OK with no intent data still reaches the callback, and passes it null.
        chrome.onShowFileChooser(web, got::add, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(4, got.size());
        assertNull(got.get(3));
    }
}
