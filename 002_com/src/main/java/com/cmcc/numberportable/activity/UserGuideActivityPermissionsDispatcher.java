/*
 * Lets UserGuideActivity run onPermissionGranted only after a fixed list of thirteen runtime
 * permissions is held. The activity calls onPermissionGrantedWithPermissionCheck. If the library
 * reports that every permission is held, the activity method runs at once. Otherwise the activity
 * either gets a rationale callback carrying a PermissionRequest, or the system permission dialog
 * is opened. The activity must forward its onRequestPermissionsResult to the static method here,
 * so that request code 0 becomes onPermissionGranted or onPermissionDenied.
 */
package com.cmcc.numberportable.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class UserGuideActivityPermissionsDispatcher {
    /**
     * The same request code is used when asking and when matching the result, so the two must stay
     * equal.
     */
    private static final int REQUEST_ONPERMISSIONGRANTED = 0;

    private static final String[] PERMISSION_ONPERMISSIONGRANTED=  new String[] {"android.permission.WRITE_CONTACTS","android.permission.READ_CONTACTS","android.permission.READ_CALL_LOG","android.permission.WRITE_CALL_LOG","android.permission.READ_PHONE_STATE","android.permission.CALL_PHONE","android.permission.CAMERA","android.permission.ACCESS_FINE_LOCATION","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_SMS","android.permission.SEND_SMS","android.permission.RECORD_AUDIO"};

    private UserGuideActivityPermissionsDispatcher() {
    }

    static void onPermissionGrantedWithPermissionCheck(UserGuideActivity target) {

        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERMISSIONGRANTED)) {
            target.onPermissionGranted();
        } else {
            // Chooses between the rationale path and asking the system directly, based on the
            // library's rationale check over the whole permission array.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONGRANTED)) {
                target.showRequestPermissionRationale(new UserGuideActivityOnPermissionGrantedPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONGRANTED, REQUEST_ONPERMISSIONGRANTED);
            }
        }
    }

    static void onRequestPermissionsResult(UserGuideActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONPERMISSIONGRANTED:
                // Any entry in grantResults that was not granted leads to onPermissionDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionGranted();
                } else {

                    target.onPermissionDenied();
                }
                break;
            // Results with other request codes are ignored here.
            default:
                break;
        }
    }

    private static final class UserGuideActivityOnPermissionGrantedPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so that a pending rationale does not keep the activity alive. proceed
         * and cancel do nothing once the activity has been collected.
         */
        private final WeakReference<UserGuideActivity> weakTarget;

        private UserGuideActivityOnPermissionGrantedPermissionRequest(UserGuideActivity target) {
            this.weakTarget = new WeakReference<UserGuideActivity>(target);
        }

        @Override
        public void proceed() {
            UserGuideActivity target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same array and request code, so the answer goes through
            // onRequestPermissionsResult above.
            ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONGRANTED, REQUEST_ONPERMISSIONGRANTED);
        }

        @Override
        public void cancel() {
            UserGuideActivity target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }
    }
}
