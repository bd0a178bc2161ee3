/*
 * A lazily created singleton that builds a JSON body of type, userID, value and desc and posts it
 * asynchronously through the shared ServerSetting client. The caller's OkHttp callback receives
 * the result; without one, a default callback ignores failures and closes the response.
 */
package com.talbenix.knowi.live.xiaozhibo.common.report;

import com.google.gson.JsonObject;
import com.talbenix.knowi.net.ServerSetting;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sends play/push events as JSON to the report address (moved by ServerSetting). */
public class TCELKReportMgr {
    private static final String REPORT_URL = "https://liveroom.live-app.example/liveroom/report";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static TCELKReportMgr sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TCELKReportMgr getInstance() {
        if (sInstance == null) {
            sInstance = new TCELKReportMgr();
        }
        return sInstance;
    }

    public void reportELK(String type, String userID, long value, String desc, Callback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("userID", userID);
        body.addProperty("value", value);
        body.addProperty("desc", desc);
        Request request = new Request.Builder().url(REPORT_URL).post(RequestBody.create(JSON, body.toString())).build();
        // Sending is asynchronous; reportELK returns before any reply.
        ServerSetting.CLIENT.newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection.
                response.close();
            }
        });
    }
}
