/*
 * At start-up, requests whichever camera, microphone and external-storage write permissions are
 * not yet granted, using request code 1.
 */
package com.talbenix.knowi.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * Start-up check: asks (Android 6+) for the permissions the live and picture features need.
 */
public class ReadUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void checkVersionPer(Activity activity) {
        // The list is empty below Android 6, so nothing is requested there.
        List<String> denied = XPermissionUtils.denied(activity, PERMISSIONS);
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), 1);
        }
    }
}
