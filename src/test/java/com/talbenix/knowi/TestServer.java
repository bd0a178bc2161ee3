package com.talbenix.knowi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbenix.knowi.live.liveroom.IMLVBLiveRoomListener;
import com.talbenix.knowi.live.liveroom.MLVBLiveRoom;
import com.talbenix.knowi.live.liveroom.roomutil.commondef.LoginInfo;
import com.talbenix.knowi.live.xiaozhibo.login.TCUserMgr;
import com.talbenix.knowi.utils.constant.PreferenceConstant;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once, points the app at it and helps tests wait for replies. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static StubServer start() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("knowi.server", "http://127.0.0.1:" + server.port());
        // Requests run in order on one io thread, so the reply to a screen's earlier load can't land after a later one's.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.single());
        return server;
    }

    /** Runs the main looper until the condition holds (5 s at most), judging it only once the requests sent so far are answered. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            CountDownLatch answered = new CountDownLatch(1);
            Schedulers.single().scheduleDirect(answered::countDown);
            try {
                answered.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts a form to the stand-in's API as the app would; returns the reply's "data". */
    public static JsonObject post(String path, String token, String form) {
        JsonObject reply = send("/interface.php/" + path, token, form);
        return reply.has("data") ? reply.getAsJsonObject("data") : reply;
    }

    /** Posts a JSON call to the live-room service as another phone (token null for login); returns the reply. */
    public static JsonObject liveRoom(String op, String token, Object... kv) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        for (int i = 0; i < kv.length; i += 2) {
            body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        }
        return send("/liveroom/" + op, null, body.toString());
    }

    /** Another phone logs userID in on the live-room service; returns its token. */
    public static String phone(String userID) {
        JsonObject r = liveRoom("login", null, "userID", userID, "userSig", "sig-" + userID, "sdkAppID", 1400000001);
        assertEquals(r.toString(), 0, r.get("code").getAsInt());
        return r.get("token").getAsString();
    }

    private static JsonObject send(String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + start().port() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the mobile in on the stand-in, stores the token and login flags as LoginActivity does. */
    public static String login(String mobile) {
        post("send_login_sms", null, "mobile=" + mobile);
        String token = post("login", null, "mobile=" + mobile + "&code=" + start().lastCode(mobile)).get("token").getAsString();
        context().getSharedPreferences(PreferenceConstant.HTTP_TOKEN, 0).edit().putString("token", token).commit();
        context().getSharedPreferences(PreferenceConstant.IS_LOGIN, 0).edit().putBoolean("islogin", true).commit();
        return token;
    }

    /** Logs the mobile in and fills TCUserMgr as MainActivity does; returns get_user_info plus "token". */
    public static JsonObject user(String mobile) {
        String token = login(mobile);
        JsonObject u = post("get_user_info", token, "");
        TCUserMgr.getInstance().setmUserId(u.get("userid").getAsString());
        TCUserMgr.getInstance().setNickName(u.get("nickname").getAsString());
        TCUserMgr.getInstance().setAvatar(u.get("avatar").getAsString());
        TCUserMgr.getInstance().setCosInfo(new Gson().fromJson(u.get("cos_info"), LoginInfo.LoginInfoData.CosInfo.class));
        u.addProperty("token", token);
        return u;
    }

    /** Logs the app's live-room client in as that get_user_info user, as MainActivity does; returns u. */
    public static JsonObject liveLogin(JsonObject u) {
        LoginInfo info = new LoginInfo();
        info.sdkAppID = u.get("sdkAppID").getAsLong();
        info.userID = u.get("userid").getAsString();
        info.userSig = u.get("userSig").getAsString();
        info.userName = u.get("nickname").getAsString();
        info.userAvatar = u.get("avatar").getAsString();
        boolean[] done = {false};
        MLVBLiveRoom.sharedInstance(context()).login(info, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                throw new AssertionError(errInfo);
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return u;
    }

    /** The intent LiveAdapter builds from a room_info reply, opening that room on the given screen. */
    public static Intent roomIntent(Class<?> screen, JsonObject room) {
        JsonObject user = room.getAsJsonObject("user");
        return new Intent(context(), screen).putExtra("play_url", room.get("play_url").getAsString())
                .putExtra("pusher_id", user.get("user_id").getAsString())
                .putExtra("pusher_name", user.get("nickname").getAsString())
                .putExtra("pusher_avatar", user.get("avatar").getAsString())
                .putExtra("heart_count", "" + room.get("like_count").getAsInt())
                .putExtra("member_count", "" + room.get("online_count").getAsInt())
                .putExtra("group_id", room.get("qcloud_room_id").getAsString())
                .putExtra("room_id", room.get("room_id").getAsString())
                .putExtra("play_type", "").putExtra("file_id", "")
                .putExtra("cover_pic", room.get("front_cover").getAsString())
                .putExtra("timestamp", room.get("start_time").getAsString())
                .putExtra("room_title", room.get("title").getAsString())
                .putExtra("zwid", user.get("room_user_id").getAsString());
    }

    /** Taps a view. ButterKnife drops taps while its static debounce flag is off; the task that sets
     *  it back is lost when an earlier test's looper is reset, so the flag is set first. */
    public static void tap(android.view.View v) {
        clicksEnabled();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clicksEnabled() {
        try {
            java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes WeChat look installed, so the SDK's sendReq hands each request to it as an intent. */
    public static void installWeChat() throws Exception {
        java.lang.reflect.Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[]{new Signature((String) f.get(null))};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x26000000);
        shadowOf(context().getPackageManager()).installPackage(p);
    }

    /** The request WeChat received through sendReq. */
    public static Bundle sentToWeChat() {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity").equals(i[0].getComponent()));
        return i[0].getExtras();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
