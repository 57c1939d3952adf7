/*
 * Guards three activity actions behind Android runtime contacts permissions: adding or removing a
 * group needs read and write, deleting needs write, and loading needs read. Each check method runs
 * its action at once when all of its permissions are granted, lets the activity show a rationale
 * when the user has refused before, and otherwise asks the system with a request code. The
 * activity must forward its onRequestPermissionsResult here, where the code selects the action to
 * retry or the denial or never-ask callback to run. On the rationale path a request object is
 * passed whose proceed asks the system and whose cancel reports a denial.
 */
package com.cmcc.numberportable.activity.contacts;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class SelectContactsActivityPermissionsDispatcher {
    /**
     * Each code links a requestPermissions call to its case in onRequestPermissionsResult; the
     * literals 19, 20 and 21 written below must stay equal to these constants.
     */
    private static final int REQUEST_ADDORREMOVEGROUP = 19;
    private static final int REQUEST_DELETECONTACTS = 20;
    private static final int REQUEST_LOADCONTACTS = 21;
    /**
     * hasSelfPermissions needs every listed permission granted, so holding only READ_CONTACTS
     * still takes the request path for group changes.
     */
    private static final String[] PERMISSION_ADDORREMOVEGROUP = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
    private static final String[] PERMISSION_DELETECONTACTS = new String[]{"android.permission.WRITE_CONTACTS"};
    private static final String[] PERMISSION_LOADCONTACTS = new String[]{"android.permission.READ_CONTACTS"};

    /**
     * Handed to the activity's rationale method so it can resume or drop the request after
     * explaining; the weak reference lets a destroyed activity be collected while the explanation
     * is pending.
     */
    private static final class SelectContactsActivityAddOrRemoveGroupPermissionRequest implements PermissionRequest {
        private final WeakReference<SelectContactsActivity> weakTarget;

        private SelectContactsActivityAddOrRemoveGroupPermissionRequest(SelectContactsActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            // If the activity has already been collected, proceed and cancel do nothing.
            SelectContactsActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, SelectContactsActivityPermissionsDispatcher.PERMISSION_ADDORREMOVEGROUP, 19);
            }
        }

        @Override
        public void cancel() {
            SelectContactsActivity target = this.weakTarget.get();
            if (target != null) {
                // Cancel reuses the same denial callback that a refused system dialog triggers in
                // onRequestPermissionsResult.
                target.onReadAndWriteContactsPermissionDenied();
            }
        }
    }

    private static final class SelectContactsActivityDeleteContactsPermissionRequest implements PermissionRequest {
        private final WeakReference<SelectContactsActivity> weakTarget;

        private SelectContactsActivityDeleteContactsPermissionRequest(SelectContactsActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SelectContactsActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, SelectContactsActivityPermissionsDispatcher.PERMISSION_DELETECONTACTS, 20);
            }
        }

        @Override
        public void cancel() {
            SelectContactsActivity target = this.weakTarget.get();
            if (target != null) {
                target.onWriteContactsPermissionDenied();
            }
        }
    }

    private static final class SelectContactsActivityLoadContactsPermissionRequest implements PermissionRequest {
        private final WeakReference<SelectContactsActivity> weakTarget;

        private SelectContactsActivityLoadContactsPermissionRequest(SelectContactsActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SelectContactsActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, SelectContactsActivityPermissionsDispatcher.PERMISSION_LOADCONTACTS, 21);
            }
        }

        @Override
        public void cancel() {
            SelectContactsActivity target = this.weakTarget.get();
            if (target != null) {
                target.onReadContactsPermissionDenied();
            }
        }
    }

    private SelectContactsActivityPermissionsDispatcher() {
    }

    /**
     * Trace: with READ_CONTACTS granted, loadContacts runs now; if it was refused once before, the
     * rationale check is true and the activity's explanation is shown; on a first ask, or after
     * never-ask-again, the check is false and the system is asked with code 21.
     */
    static void loadContactsWithPermissionCheck(SelectContactsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADCONTACTS)) {
            target.loadContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADCONTACTS)) {
            target.onShowReadContactsRationale(new SelectContactsActivityLoadContactsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOADCONTACTS, 21);
        }
    }

    /**
     * Same three-way decision for WRITE_CONTACTS, ending in deleteContacts or a request with code
     * 20.
     */
    static void deleteContactsWithPermissionCheck(SelectContactsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DELETECONTACTS)) {
            target.deleteContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETECONTACTS)) {
            target.onShowWriteContactsRationale(new SelectContactsActivityDeleteContactsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DELETECONTACTS, 20);
        }
    }

    /**
     * Group changes go the same way but need both permissions, ending in addOrRemoveGroup or a
     * request with code 19.
     */
    static void addOrRemoveGroupWithPermissionCheck(SelectContactsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDORREMOVEGROUP)) {
            target.addOrRemoveGroup();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ADDORREMOVEGROUP)) {
            target.onShowReadAndWriteContactsRationale(new SelectContactsActivityAddOrRemoveGroupPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ADDORREMOVEGROUP, 19);
        }
    }

    /**
     * Codes other than 19, 20 and 21 are ignored, so results meant for other requests in the
     * activity pass through untouched.
     */
    static void onRequestPermissionsResult(SelectContactsActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 19:
                // verifyPermissions needs every entry granted: for code 19, a result of granted
                // read and denied write counts as a denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.addOrRemoveGroup();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ADDORREMOVEGROUP)) {
                    target.onReadAndWriteContactsPermissionDenied();
                    return;
                } else {
                    target.onReadAndWriteContactsNeverAskAgain();
                    return;
                }
            case 20:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.deleteContacts();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETECONTACTS)) {
                    target.onWriteContactsPermissionDenied();
                    return;
                } else {
                    target.onWriteContactsNeverAskAgain();
                    return;
                }
            case 21:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.loadContacts();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADCONTACTS)) {
                    target.onReadContactsPermissionDenied();
                    return;
                } else {
                    target.onReadContactsNeverAskAgain();
                    return;
                }
            default:
                return;
        }
    }
}
