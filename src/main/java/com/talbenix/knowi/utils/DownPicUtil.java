/*
 * Fetches a URL with the shared ServerSetting.CLIENT and writes the whole body into a timestamped
 * .jpg in the public pictures folder. It then posts the absolute path to DownFinishListener on the
 * main thread. Network errors and non-2xx replies end in a toast, and the listener is not called
 * for them.
 */
package com.talbenix.knowi.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.talbenix.knowi.net.ServerSetting;
import com.talbenix.knowi.utils.constant.HttpConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a picture into the pictures folder and reports the saved path on the main thread;
 * a failed download is told to the user instead.
 */
public class DownPicUtil {

    public interface DownFinishListener {
        void getDownPath(String s);
    }

    public static void downPic(String url, final DownFinishListener listener) {
        ServerSetting.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Toasts need the main looper, and OkHttp calls back on its own thread, so the
                // message is posted.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(HttpConstants.HTTP_ERROR);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    // This reuses the failure path: for example, a 404 reply is closed and shows
                    // the same toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // The name is the current time in milliseconds, so two saves clash only if they
                // are made in the same millisecond.
                final File file = new File(dir, System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // bytes() loads the entire picture into memory before writing it.
                    out.write(response.body().bytes());
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.getDownPath(file.getAbsolutePath());
                    }
                });
            }
        });
    }
}
