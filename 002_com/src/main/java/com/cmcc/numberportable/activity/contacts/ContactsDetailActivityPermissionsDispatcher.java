/*
 * Guards five ContactsDetailActivity actions behind runtime permission checks: deleting contacts,
 * adding or removing a group, reading the call log, deleting it, and placing a call. Each check
 * method runs its action at once when all its permissions are held. Otherwise it either hands the
 * activity a PermissionRequest for a rationale or asks the system directly. The request code sent
 * with each system request is what onRequestPermissionsResult later switches on to run the action
 * or report a denial, so the activity must forward its permission results here. The nested request
 * classes hold the activity weakly and either re-issue the request or report a denial.
 */
package com.cmcc.numberportable.activity.contacts;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class ContactsDetailActivityPermissionsDispatcher {
    /**
     * Request codes 1 to 5 pair each action with its permission array. The literal codes passed to
     * requestPermissions, the switch cases and the nested request classes must all keep these same
     * values.
     */
    private static final int REQUEST_ADDORREMOVEGROUP = 1;
    /**
     * Both read and write contacts permissions are listed. hasSelfPermissions passes only when
     * every entry in the array is granted.
     */
    private static final String[] PERMISSION_ADDORREMOVEGROUP = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
    private static final int REQUEST_CALLPHONE = 2;
    private static final String[] PERMISSION_CALLPHONE = new String[]{"android.permission.CALL_PHONE"};
    private static final int REQUEST_DELETECALLLOG = 3;
    private static final String[] PERMISSION_DELETECALLLOG = new String[]{"android.permission.WRITE_CALL_LOG"};
    private static final int REQUEST_DELETECONTACTS = 4;
    private static final String[] PERMISSION_DELETECONTACTS = new String[]{"android.permission.WRITE_CONTACTS"};
    private static final int REQUEST_QUERYCALLLOG = 5;
    private static final String[] PERMISSION_QUERYCALLLOG = new String[]{"android.permission.READ_CALL_LOG"};

    private ContactsDetailActivityPermissionsDispatcher() {}

    /**
     * There are three outcomes. If the permission is held, deleteContacts runs now. If a rationale
     * is due, the activity gets a request object to proceed or cancel. Otherwise the system is
     * asked with code 4, and the answer comes back through case 4 of onRequestPermissionsResult.
     */
    static void deleteContactsWithPermissionCheck(ContactsDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DELETECONTACTS)) {
            target.deleteContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETECONTACTS)) {
            target.onShowWriteContactsRationale(new ContactsDetailActivityDeleteContactsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DELETECONTACTS, 4);
        }
    }

    /**
     * This uses the same three-way check for the contacts pair. The rationale path calls
     * onShowReadAndWriteContactsRationale, and the direct request uses code 1, so a grant runs
     * addOrRemoveGroup from case 1.
     */
    static void addOrRemoveGroupWithPermissionCheck(ContactsDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDORREMOVEGROUP)) {
            target.addOrRemoveGroup();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ADDORREMOVEGROUP)) {
            target.onShowReadAndWriteContactsRationale(new ContactsDetailActivityAddOrRemoveGroupPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ADDORREMOVEGROUP, 1);
        }
    }

    /**
     * This guards the call log read with code 5. Whether granted here or later in case 5, the same
     * queryCallLog method runs.
     */
    static void queryCallLogWithPermissionCheck(ContactsDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_QUERYCALLLOG)) {
            target.queryCallLog();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_QUERYCALLLOG)) {
            target.onShowReadCallLogRationale(new ContactsDetailActivityQueryCallLogPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_QUERYCALLLOG, 5);
        }
    }

    /**
     * This guards the call log deletion with code 3. A later grant reaches deleteCallLog through
     * case 3.
     */
    static void deleteCallLogWithPermissionCheck(ContactsDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DELETECALLLOG)) {
            target.deleteCallLog();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETECALLLOG)) {
            target.onShowWriteCallLogRationale(new ContactsDetailActivityDeleteCallLogPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DELETECALLLOG, 3);
        }
    }

    /**
     * The rationale hook here is onCallPhoneRationale. The direct request uses code 2, which case
     * 2 matches to run callPhone.
     */
    static void callPhoneWithPermissionCheck(ContactsDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
            target.callPhone();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
            target.onCallPhoneRationale(new ContactsDetailActivityCallPhonePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, 2);
        }
    }

    /**
     * Dispatches a permission result by its request code. verifyPermissions requires every entry
     * in grantResults to be granted. After a denial, a rationale flag that is still true counts as
     * an ordinary denial, and false is treated as never ask again. For example, code 5 with
     * grantResults {PERMISSION_DENIED} and no rationale due calls onReadCallLogNeverAskAgain.
     */
    static void onRequestPermissionsResult(ContactsDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.addOrRemoveGroup();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ADDORREMOVEGROUP)) {
                    target.onReadAndWriteContactsPermissionDenied();
                } else {
                    target.onReadAndWriteContactsNeverAskAgain();
                }
                break;
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callPhone();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                    target.onCallPhonePermissionDenied();
                } else {
                    target.onCallPhoneNeverAskAgain();
                }
                break;
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.deleteCallLog();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETECALLLOG)) {
                    target.onWriteCallLogPermissionDenied();
                } else {
                    target.onWriteCallLogNeverAskAgain();
                }
                break;
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.deleteContacts();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETECONTACTS)) {
                    target.onWriteContactsPermissionDenied();
                } else {
                    target.onWriteContactsNeverAskAgain();
                }
                break;
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.queryCallLog();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_QUERYCALLLOG)) {
                    target.onReadCallLogPermissionDenied();
                } else {
                    target.onReadCallLogNeverAskAgain();
                }
                break;
            // Codes outside 1 to 5 fall through with no effect, which leaves them free for other
            // requests the activity makes.
            default:
                break;
        }
    }

    /**
     * Handed to the activity's rationale hook for deleting contacts. Proceed re-issues the request
     * with code 4, and cancel reports an ordinary denial without asking the system.
     */
    private static final class ContactsDetailActivityDeleteContactsPermissionRequest implements PermissionRequest {
        /**
         * The weak reference lets the activity be collected if it goes away while the rationale is
         * shown. In that case proceed and cancel do nothing.
         */
        private final WeakReference<ContactsDetailActivity> weakTarget;

        private ContactsDetailActivityDeleteContactsPermissionRequest(ContactsDetailActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ContactsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, ContactsDetailActivityPermissionsDispatcher.PERMISSION_DELETECONTACTS, 4);
            }
        }

        @Override
        public void cancel() {
            ContactsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                target.onWriteContactsPermissionDenied();
            }
        }
    }

    /**
     * Rationale request for the contacts pair. Proceed asks again with code 1, so the result
     * reaches case 1, and cancel calls onReadAndWriteContactsPermissionDenied.
     */
    private static final class ContactsDetailActivityAddOrRemoveGroupPermissionRequest implements PermissionRequest {
        private final WeakReference<ContactsDetailActivity> weakTarget;

        private ContactsDetailActivityAddOrRemoveGroupPermissionRequest(ContactsDetailActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ContactsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, ContactsDetailActivityPermissionsDispatcher.PERMISSION_ADDORREMOVEGROUP, 1);
            }
        }

        @Override
        public void cancel() {
            ContactsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                target.onReadAndWriteContactsPermissionDenied();
            }
        }
    }

    /**
     * Rationale request for reading the call log. Proceed asks with code 5, and cancel reports
     * onReadCallLogPermissionDenied. Both calls are skipped once the activity has been collected.
     */
    private static final class ContactsDetailActivityQueryCallLogPermissionRequest implements PermissionRequest {
        private final WeakReference<ContactsDetailActivity> weakTarget;

        private ContactsDetailActivityQueryCallLogPermissionRequest(ContactsDetailActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ContactsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, ContactsDetailActivityPermissionsDispatcher.PERMISSION_QUERYCALLLOG, 5);
            }
        }

        @Override
        public void cancel() {
            ContactsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                target.onReadCallLogPermissionDenied();
            }
        }
    }

    /**
     * Rationale request for deleting the call log. Proceed re-issues the request with code 3, and
     * cancel calls onWriteCallLogPermissionDenied.
     */
    private static final class ContactsDetailActivityDeleteCallLogPermissionRequest implements PermissionRequest {
        private final WeakReference<ContactsDetailActivity> weakTarget;

        private ContactsDetailActivityDeleteCallLogPermissionRequest(ContactsDetailActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ContactsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, ContactsDetailActivityPermissionsDispatcher.PERMISSION_DELETECALLLOG, 3);
            }
        }

        @Override
        public void cancel() {
            ContactsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                target.onWriteCallLogPermissionDenied();
            }
        }
    }

    /**
     * Rationale request for placing a call. Proceed requests with code 2, so a grant runs
     * callPhone from case 2, and cancel calls onCallPhonePermissionDenied.
     */
    private static final class ContactsDetailActivityCallPhonePermissionRequest implements PermissionRequest {
        private final WeakReference<ContactsDetailActivity> weakTarget;

        private ContactsDetailActivityCallPhonePermissionRequest(ContactsDetailActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ContactsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, ContactsDetailActivityPermissionsDispatcher.PERMISSION_CALLPHONE, 2);
            }
        }

        @Override
        public void cancel() {
            ContactsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                target.onCallPhonePermissionDenied();
            }
        }
    }
}
