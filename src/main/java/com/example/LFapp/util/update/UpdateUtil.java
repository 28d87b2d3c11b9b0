/*
 * Two helpers for downloading: one checks whether the system download provider is enabled, the
 * other asks for storage read and write permission.
 */
package com.example.LFapp.util.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class UpdateUtil {
    private static final String DOWNLOAD_PROVIDER = "com.android.providers.downloads";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 系统的 DownloadManager 是否可用（已安装且未被停用）
     */
    public static boolean canDownloadState(Context context) {
        try {
            // getApplicationEnabledSetting throws IllegalArgumentException when the package is not
            // installed, which counts as unusable.
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PROVIDER);
            // The DEFAULT and ENABLED states count as usable; only the three disabled states do
            // not.
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * 申请读写存储权限，结果回到 onRequestPermissionsResult
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Returns at once; the answer reaches the activity's onRequestPermissionsResult with
        // request code 1.
        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }
}
