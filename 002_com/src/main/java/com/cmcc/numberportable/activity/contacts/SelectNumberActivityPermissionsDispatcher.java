/*
 * Gates contact loading behind the READ_CONTACTS runtime permission for SelectNumberActivity.
 * loadContactsWithPermissionCheck loads right away if the permission is held. If a rationale is
 * due, it hands the activity a PermissionRequest to resolve. Otherwise it asks the system. The
 * activity must forward its permission results to onRequestPermissionsResult, which picks one of
 * three outcomes: load contacts, report a plain denial, or report "never ask again".
 */
package com.cmcc.numberportable.activity.contacts;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class SelectNumberActivityPermissionsDispatcher {
    private static final String[] PERMISSION_LOADCONTACTS = new String[]{"android.permission.READ_CONTACTS"};
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * carrying any other code fall to the default branch and are ignored.
     */
    private static final int REQUEST_LOADCONTACTS = 22;

    private SelectNumberActivityPermissionsDispatcher() {
    }

    static void onRequestPermissionsResult(SelectNumberActivity selectNumberActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOADCONTACTS /*22*/:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    selectNumberActivity.loadContacts();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(selectNumberActivity, PERMISSION_LOADCONTACTS)) {
                    selectNumberActivity.onReadContactsPermissionDenied();
                    return;
                } else {
                    selectNumberActivity.onReadContactsNeverAskAgain();
                    return;
                }
            default:
                return;
        }
    }

    static void loadContactsWithPermissionCheck(SelectNumberActivity selectNumberActivity) {
        if (PermissionUtils.hasSelfPermissions(selectNumberActivity, PERMISSION_LOADCONTACTS)) {
            selectNumberActivity.loadContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(selectNumberActivity, PERMISSION_LOADCONTACTS)) {
            // The activity shows its rationale and then calls proceed (to ask the system) or
            // cancel (to report a denial) on this request object.
            selectNumberActivity.onShowReadContactsRationale(new SelectNumberActivityLoadContactsPermissionRequest(selectNumberActivity));
        } else {
            ActivityCompat.requestPermissions(selectNumberActivity, PERMISSION_LOADCONTACTS, REQUEST_LOADCONTACTS);
        }
    }

    private static final class SelectNumberActivityLoadContactsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a finished activity in memory; once it
         * is collected, proceed and cancel do nothing.
         */
        private final WeakReference<SelectNumberActivity> weakTarget;

        private SelectNumberActivityLoadContactsPermissionRequest(SelectNumberActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SelectNumberActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_LOADCONTACTS, REQUEST_LOADCONTACTS);
            }
        }

        @Override
        public void cancel() {
            SelectNumberActivity target = this.weakTarget.get();
            if (target != null) {
                target.onReadContactsPermissionDenied();
            }
        }
    }
}
