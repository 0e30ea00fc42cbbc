/*
 * Static helpers for runtime permissions: a check of the external storage write permission, and a
 * request for one permission on an Activity.
 */
package com.pelnetro.smartcampus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * 运行时权限
 */
public class PermissionUtils {
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * 是否已有读写存储卡的权限
     */
    public static boolean isWRITE_EXTERNAL_STORAGE() {
        // Checked against the application context, so any caller can use it without an Activity.
        return ContextCompat.checkSelfPermission(Utils.getApp(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The answer comes back to the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
