package com.talbenix.knowi.live.xiaozhibo.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.talbenix.knowi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TCUtils {

    /** Counts from 10000 on are shown in 万 with one decimal, e.g. 12345 -> "1.2万". */
    public static String contTow(long count) {
        return count < 10000 ? String.valueOf(count) : String.format(Locale.CHINA, "%.1f万", count / 10000.0);
    }

    /** The text cut to length characters plus "..." when longer; null gives "". */
    public static String getLimitString(String source, int length) {
        if (source == null) {
            return "";
        }
        return source.length() > length ? source.substring(0, length) + "..." : source;
    }

    /** True when camera and microphone are granted; otherwise asks for them (request code 100). */
    public static boolean checkRecordPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 100);
        return false;
    }

    /** Tells that the account logged in elsewhere; its button closes the activity. */
    public static void showKickOut(final Activity activity) {
        new AlertDialog.Builder(activity, R.style.ConfirmDialogStyle)
                .setCancelable(false)
                .setMessage("您的帐号已在其他地方登录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
