package com.talbenix.knowi.net;

import android.content.Context;

import com.talbenix.knowi.base.MyApp;
import com.talbenix.knowi.utils.constant.PreferenceConstant;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one place that reads the server setting: the system property knowi.server (e.g.
 * http://127.0.0.1:8080) takes the place of the scheme, host and port of every HTTP request.
 */
public class ServerSetting {
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(interceptor()).build();

    public static String apply(String url) {
        String server = System.getProperty("knowi.server");
        HttpUrl u = url == null ? null : HttpUrl.parse(url);
        if (server == null || server.isEmpty() || u == null) {
            return url;
        }
        HttpUrl s = HttpUrl.get(server);
        return u.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build().toString();
    }

    /**
     * Rewrites the request URL with apply() and sends the stored login token.
     */
    public static Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            String token = MyApp.getContext().getSharedPreferences(PreferenceConstant.HTTP_TOKEN, Context.MODE_PRIVATE)
                    .getString("token", "");
            return chain.proceed(request.newBuilder()
                    .url(apply(request.url().toString()))
                    .header("token", token)
                    .build());
        };
    }
}
