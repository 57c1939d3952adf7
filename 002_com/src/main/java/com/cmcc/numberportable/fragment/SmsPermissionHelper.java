/*
 * Puts SMS conversation loading behind the READ_SMS and READ_CONTACTS runtime permissions.
 * requestSmsPermissions loads at once when both are already granted and otherwise asks for them
 * under request code 9. onRequestPermissionsResult loads only for that code when every result is
 * granted.
 */
package com.cmcc.numberportable.fragment;

import android.Manifest;
import android.content.Context;

import permissions.dispatcher.PermissionUtils;

final class SmsPermissionHelper {

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CONTACTS,
    };

    private static final int REQUEST_CODE_SMS = 9;

    private SmsPermissionHelper() {
        // Nothing to do!
    }

    static void requestSmsPermissions(MainSmsFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), PERMISSIONS)) {
            fragment.loadSmsConversations();
        } else {
            fragment.requestPermissions(PERMISSIONS, REQUEST_CODE_SMS);
        }
    }

    static void onRequestPermissionsResult(MainSmsFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SMS:
                // A single denied result fails verification, and the list stays unloaded; nothing
                // here asks again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.loadSmsConversations();
                }
                break;
            default:
                break;
        }
    }
}
