/*
 * Asks for external-storage write access when it is not yet granted, showing an explanatory toast
 * first. The user's answer comes back to the activity's permission-result callback under
 * REQUEST_WRITE_STORAGE. If the permission is already granted, nothing happens.
 */
package com.mitano.chinamilitary.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.mitano.chinamilitary.R;

public class PermissionHelper {
    /**
     * Request code the activity matches in its permission-result callback to recognise this
     * request.
     */
    public static final int REQUEST_WRITE_STORAGE = 10;

    public static void requestStoragePermission(Activity activity) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showToast(activity, R.string.sdcard_permission);
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        }
    }
}
