package com.talbenix.knowi;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbenix.knowi.utils.constant.PreferenceConstant;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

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
        return server;
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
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
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + start().port()
                    + "/interface.php/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                return reply.has("data") ? reply.getAsJsonObject("data") : reply;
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

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
