/*
 * Makes CancelFuhaoActivity.queryCount wait until the app can read contacts, SMS and the call log.
 * If all three are held, queryCountWithPermissionCheck calls queryCount at once. If not, it gives
 * onShowRationale a PermissionRequest, or it asks the system directly with request code 0. The
 * activity must pass its permission result to onRequestPermissionsResult. That method then calls
 * queryCount, onPermissionDenied or onNeverAskAgain.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class CancelFuhaoActivityPermissionsDispatcher {
    private static final String[] PERMISSION_QUERYCOUNT = new String[]{"android.permission.READ_CONTACTS", "android.permission.READ_SMS", "android.permission.READ_CALL_LOG"};
    private static final int REQUEST_QUERYCOUNT = 0;

    /**
     * Holds the activity only weakly, so a pending rationale does not pin a finished activity.
     * Both proceed and cancel do nothing once the activity is gone.
     */
    private static final class CancelFuhaoActivityQueryCountPermissionRequest implements PermissionRequest {
        private final WeakReference<CancelFuhaoActivity> weakTarget;

        private CancelFuhaoActivityQueryCountPermissionRequest(CancelFuhaoActivity cancelFuhaoActivity) {
            this.weakTarget = new WeakReference<>(cancelFuhaoActivity);
        }

        @Override
        public void proceed() {
            CancelFuhaoActivity cancelFuhaoActivity = this.weakTarget.get();
            if (cancelFuhaoActivity != null) {
                // Request code 0 is the one case onRequestPermissionsResult handles, so this
                // result comes back through that method.
                ActivityCompat.requestPermissions(cancelFuhaoActivity, CancelFuhaoActivityPermissionsDispatcher.PERMISSION_QUERYCOUNT, 0);
            }
        }

        @Override
        public void cancel() {
            CancelFuhaoActivity cancelFuhaoActivity = this.weakTarget.get();
            if (cancelFuhaoActivity != null) {
                cancelFuhaoActivity.onPermissionDenied();
            }
        }
    }

    private CancelFuhaoActivityPermissionsDispatcher() {
    }

    static void queryCountWithPermissionCheck(CancelFuhaoActivity target) {
        // All three permissions must be held; lacking any one of them leads to the rationale or
        // request path.
        if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_QUERYCOUNT)) {
            target.queryCount();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_QUERYCOUNT)) {
            // The activity decides whether to call proceed, which asks the system, or cancel,
            // which reports a denial.
            target.onShowRationale(new CancelFuhaoActivityQueryCountPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_QUERYCOUNT, 0);
        }
    }

    static void onRequestPermissionsResult(CancelFuhaoActivity target, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case 0:
                // Passes only if every entry in grantResults is a grant.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.queryCount();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_QUERYCOUNT)) {
                    target.onPermissionDenied();
                    return;
                } else {
                    target.onNeverAskAgain();
                    return;
                }
            default:
                return;
        }
    }
}
