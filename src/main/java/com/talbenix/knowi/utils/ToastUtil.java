/*
 * Shows a short toast with the application context; call it on the main thread.
 */
package com.talbenix.knowi.utils;

import android.widget.Toast;

import com.talbenix.knowi.base.MyApp;

public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
