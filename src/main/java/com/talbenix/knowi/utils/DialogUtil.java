/*
 * Shows an AlertDialog that names a denied permission and offers two buttons: cancel, and one that
 * opens this app's page in system settings.
 */
package com.talbenix.knowi.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class DialogUtil {

    /**
     * Tells that the named permission is denied for good and offers the app's settings page.
     */
    public static void showPermissionManagerDialog(final Context context, String name) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("需要" + name + "权限，请在设置-应用-权限中开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI with this app's package name makes
                        // ACTION_APPLICATION_DETAILS_SETTINGS open this app's detail page rather
                        // than a general list.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
