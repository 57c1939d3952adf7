/*
 * Gates the call-log fragment's actions behind runtime permissions. Each request method runs the
 * fragment's action at once if the permissions are already granted, and otherwise asks for them
 * under a request code. onRequestPermissionsResult maps that code back to the same action, so both
 * sides must use the same constants.
 */
package com.cmcc.numberportable.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class CallLogPermissions {
    /**
     * The codes 6 and 7 are distinct, so the result switch can tell the two requests apart.
     */
    private static final int REQUEST_CALL_PHONE = 6;
    private static final String[] CALL_PHONE_PERMISSIONS = {Manifest.permission.CALL_PHONE};
    private static final int REQUEST_CALL_LOG = 7;
    /**
     * Loading the log needs both permissions, and verifyPermissions succeeds only when every
     * result is granted.
     */
    private static final String[] CALL_LOG_PERMISSIONS = {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};

    private CallLogPermissions() {
    }

    static void requestCallLogPermission(MainCallLogFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CALL_LOG_PERMISSIONS)) {
            fragment.loadCallLogs();
        } else {
            fragment.requestPermissions(CALL_LOG_PERMISSIONS, REQUEST_CALL_LOG);
        }
    }

    static void requestCallPhonePermission(MainCallLogFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CALL_PHONE_PERMISSIONS)) {
            fragment.callNumber();
        } else {
            fragment.requestPermissions(CALL_PHONE_PERMISSIONS, REQUEST_CALL_PHONE);
        }
    }

    /**
     * A request code other than 6 or 7 matches no case, and nothing happens.
     */
    static void onRequestPermissionsResult(MainCallLogFragment fragment, int requestCode, int[] results) {
        switch (requestCode) {
            case REQUEST_CALL_LOG: {
                // A denied call-log request ends here with no further action.
                if (PermissionUtils.verifyPermissions(results)) {
                    fragment.loadCallLogs();
                }
            }
            break;
            case REQUEST_CALL_PHONE: {
                // On denial, onCallPhoneDenied runs only when no rationale is due.
                if (PermissionUtils.verifyPermissions(results)) {
                    fragment.callNumber();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, CALL_PHONE_PERMISSIONS)) {
                    fragment.onCallPhoneDenied();
                }
            }
            break;
        }
    }
}
