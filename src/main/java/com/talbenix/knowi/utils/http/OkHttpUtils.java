/*
 * Runs an asynchronous GET on ServerSetting.CLIENT and parses the body with Gson into the type
 * captured by ResultCallback. It then posts onSuccess or onFailure to the main thread. HTTP
 * errors, read failures and parse errors all end in onFailure through fail.
 */
package com.talbenix.knowi.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.talbenix.knowi.net.ServerSetting;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GET whose JSON reply is parsed into the callback's type and delivered on the main thread.
 */
public class OkHttpUtils {

    public static <T> void get(String url, final ResultCallback<T> callback) {
        ServerSetting.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is thrown so that it reaches the catch below; for
                        // example, HTTP 500 reaches onFailure with the message "HTTP 500".
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = new Gson().fromJson(response.body().string(), callback.mType);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, e);
                }
            }
        });
    }

    /**
     * Posts to the main thread so that callbacks can touch views.
     */
    private static void fail(final ResultCallback<?> callback, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // Reads T from the generic superclass, so callers must subclass with a concrete type.
            // For example, new ResultCallback<List<String>>() {} gives List<String>, while a raw
            // subclass fails the cast.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onSuccess(T response);

        public abstract void onFailure(Exception e);
    }
}
