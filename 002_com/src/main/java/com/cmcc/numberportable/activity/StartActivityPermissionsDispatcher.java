/*
 * Runs StartActivity.onNeedsPermission only once three runtime permissions are held: phone state,
 * plus external storage read and write. The check method calls it at once when all three are
 * already granted, and otherwise asks the system with request code 28. StartActivity must pass its
 * permission results to onRequestPermissionsResult here. That method calls onNeedsPermission only
 * for code 28 when every result is granted; a denial or any other code does nothing.
 */
package com.cmcc.numberportable.activity;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StartActivityPermissionsDispatcher {
    private static final String[] PERMISSION_ONNEEDSPERMISSION = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final int REQUEST_ONNEEDSPERMISSION = 28;

    private StartActivityPermissionsDispatcher() {
    }

    static void onNeedsPermissionWithPermissionCheck(StartActivity startActivity) {
        if (PermissionUtils.hasSelfPermissions((Context) startActivity, PERMISSION_ONNEEDSPERMISSION)) {
            startActivity.onNeedsPermission();
        } else {
            // The literal 28 equals REQUEST_ONNEEDSPERMISSION and must match the case label in
            // onRequestPermissionsResult, or granted results would be ignored.
            ActivityCompat.requestPermissions(startActivity, PERMISSION_ONNEEDSPERMISSION, 28);
        }
    }

    static void onRequestPermissionsResult(StartActivity startActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 28:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    startActivity.onNeedsPermission();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
