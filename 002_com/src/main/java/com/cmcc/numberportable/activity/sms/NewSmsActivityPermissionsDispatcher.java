/*
 * Gates three NewSmsActivity actions behind runtime permissions: loadContacts needs READ_CONTACTS,
 * sendSms needs SEND_SMS and gotoDetailActivity needs READ_SMS. Each ...WithPermissionCheck method
 * runs its action at once if the permission is held. If the system says a rationale is due, it
 * instead gives the activity's rationale handler a PermissionRequest; otherwise it asks the system
 * directly with request code 14, 15 or 16. The activity must pass its permission results to
 * onRequestPermissionsResult, which maps the code back to its action and either runs it or reports
 * a denial or never-ask-again. The PermissionRequest classes hold the activity only weakly, so a
 * pending rationale does not keep it reachable.
 */
package com.cmcc.numberportable.activity.sms;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class NewSmsActivityPermissionsDispatcher {
    /**
     * Each array holds a single permission. The request code that goes with it must be unique
     * among this activity's requests, because onRequestPermissionsResult selects on the code
     * alone.
     */
    private static final String[] PERMISSION_GOTODETAILACTIVITY = {"android.permission.READ_SMS"};
    private static final String[] PERMISSION_LOADCONTACTS = {"android.permission.READ_CONTACTS"};
    private static final String[] PERMISSION_SENDSMS = {"android.permission.SEND_SMS"};
    /**
     * The values 14 to 16 also appear as literals in the requestPermissions calls below, so
     * changing a constant means changing its matching literals too.
     */
    private static final int REQUEST_GOTODETAILACTIVITY = 14;
    private static final int REQUEST_LOADCONTACTS = 15;
    private static final int REQUEST_SENDSMS = 16;

    /**
     * Rationale callback for the READ_SMS check: proceed issues the system request with code 14,
     * and cancel reports a denial to the activity.
     */
    private static final class NewSmsActivityGotoDetailActivityPermissionRequest implements PermissionRequest {
        private final WeakReference<NewSmsActivity> weakTarget;

        private NewSmsActivityGotoDetailActivityPermissionRequest(NewSmsActivity newSmsActivity) {
            this.weakTarget = new WeakReference<>(newSmsActivity);
        }

        @Override
        public void proceed() {
            // The activity may have been collected while the rationale was showing. A null target
            // makes proceed and cancel do nothing.
            NewSmsActivity newSmsActivity = this.weakTarget.get();
            if (newSmsActivity != null) {
                ActivityCompat.requestPermissions(newSmsActivity, NewSmsActivityPermissionsDispatcher.PERMISSION_GOTODETAILACTIVITY, 14);
            }
        }

        @Override
        public void cancel() {
            NewSmsActivity newSmsActivity = this.weakTarget.get();
            if (newSmsActivity != null) {
                newSmsActivity.onReadSmsPermissionDenied();
            }
        }
    }

    /**
     * Same pattern for READ_CONTACTS: proceed requests with code 15, and cancel calls
     * onReadContactsPermissionDenied.
     */
    private static final class NewSmsActivityLoadContactsPermissionRequest implements PermissionRequest {
        private final WeakReference<NewSmsActivity> weakTarget;

        private NewSmsActivityLoadContactsPermissionRequest(NewSmsActivity newSmsActivity) {
            this.weakTarget = new WeakReference<>(newSmsActivity);
        }

        @Override
        public void proceed() {
            NewSmsActivity newSmsActivity = this.weakTarget.get();
            if (newSmsActivity != null) {
                ActivityCompat.requestPermissions(newSmsActivity, NewSmsActivityPermissionsDispatcher.PERMISSION_LOADCONTACTS, 15);
            }
        }

        @Override
        public void cancel() {
            NewSmsActivity newSmsActivity = this.weakTarget.get();
            if (newSmsActivity != null) {
                newSmsActivity.onReadContactsPermissionDenied();
            }
        }
    }

    /**
     * Same pattern for SEND_SMS: proceed requests with code 16, and cancel calls
     * onSendSmsPermissionDenied.
     */
    private static final class NewSmsActivitySendSmsPermissionRequest implements PermissionRequest {
        private final WeakReference<NewSmsActivity> weakTarget;

        private NewSmsActivitySendSmsPermissionRequest(NewSmsActivity newSmsActivity) {
            this.weakTarget = new WeakReference<>(newSmsActivity);
        }

        @Override
        public void proceed() {
            NewSmsActivity newSmsActivity = this.weakTarget.get();
            if (newSmsActivity != null) {
                ActivityCompat.requestPermissions(newSmsActivity, NewSmsActivityPermissionsDispatcher.PERMISSION_SENDSMS, 16);
            }
        }

        @Override
        public void cancel() {
            NewSmsActivity newSmsActivity = this.weakTarget.get();
            if (newSmsActivity != null) {
                newSmsActivity.onSendSmsPermissionDenied();
            }
        }
    }

    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private NewSmsActivityPermissionsDispatcher() {
    }

    /**
     * Worked case: if READ_CONTACTS is already granted, loadContacts runs synchronously here. If
     * it is not granted but the system wants a rationale shown, as after an earlier plain denial,
     * the rationale handler gets a request object. On a first ask, the system dialog opens, and
     * the outcome arrives later through onRequestPermissionsResult with code 15.
     */
    static void loadContactsWithPermissionCheck(NewSmsActivity newSmsActivity) {
        if (PermissionUtils.hasSelfPermissions(newSmsActivity, PERMISSION_LOADCONTACTS)) {
            newSmsActivity.loadContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(newSmsActivity, PERMISSION_LOADCONTACTS)) {
            newSmsActivity.onShowReadContactsRationale(new NewSmsActivityLoadContactsPermissionRequest(newSmsActivity));
        } else {
            ActivityCompat.requestPermissions(newSmsActivity, PERMISSION_LOADCONTACTS, 15);
        }
    }

    /**
     * Same three-way choice for sending: sendSms runs here only when SEND_SMS is held. Otherwise
     * the flow continues through onShowSendSmsRationale or a code-16 request.
     */
    static void sendSmsWithPermissionCheck(NewSmsActivity newSmsActivity) {
        if (PermissionUtils.hasSelfPermissions(newSmsActivity, PERMISSION_SENDSMS)) {
            newSmsActivity.sendSms();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(newSmsActivity, PERMISSION_SENDSMS)) {
            newSmsActivity.onShowSendSmsRationale(new NewSmsActivitySendSmsPermissionRequest(newSmsActivity));
        } else {
            ActivityCompat.requestPermissions(newSmsActivity, PERMISSION_SENDSMS, 16);
        }
    }

    /**
     * Same choice for reading messages: gotoDetailActivity runs once READ_SMS is held. Otherwise
     * the flow continues through onShowReadSmsRationale or a code-14 request.
     */
    static void gotoDetailActivityWithPermissionCheck(NewSmsActivity newSmsActivity) {
        if (PermissionUtils.hasSelfPermissions(newSmsActivity, PERMISSION_GOTODETAILACTIVITY)) {
            newSmsActivity.gotoDetailActivity();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(newSmsActivity, PERMISSION_GOTODETAILACTIVITY)) {
            newSmsActivity.onShowReadSmsRationale(new NewSmsActivityGotoDetailActivityPermissionRequest(newSmsActivity));
        } else {
            ActivityCompat.requestPermissions(newSmsActivity, PERMISSION_GOTODETAILACTIVITY, 14);
        }
    }

    /**
     * i is the request code and iArr holds the grant results. Any other code reaches default and
     * is ignored, so requests this dispatcher did not issue pass through untouched.
     */
    static void onRequestPermissionsResult(NewSmsActivity newSmsActivity, int i, int[] iArr) {
        switch (i) {
            case REQUEST_GOTODETAILACTIVITY /* 14 */:
                if (PermissionUtils.verifyPermissions(iArr)) {
                    newSmsActivity.gotoDetailActivity();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(newSmsActivity, PERMISSION_GOTODETAILACTIVITY)) {
                    newSmsActivity.onReadSmsNeverAskAgain();
                } else {
                    newSmsActivity.onReadSmsPermissionDenied();
                }
                break;
            case REQUEST_LOADCONTACTS /* 15 */:
                if (PermissionUtils.verifyPermissions(iArr)) {
                    newSmsActivity.loadContacts();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(newSmsActivity, PERMISSION_LOADCONTACTS)) {
                    newSmsActivity.onReadContactsNeverAskAgain();
                } else {
                    newSmsActivity.onReadContactsPermissionDenied();
                }
                break;
            case REQUEST_SENDSMS /* 16 */:
                if (PermissionUtils.verifyPermissions(iArr)) {
                    newSmsActivity.sendSms();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(newSmsActivity, PERMISSION_SENDSMS)) {
                    newSmsActivity.onSendSmsNeverAskAgain();
                } else {
                    newSmsActivity.onSendSmsPermissionDenied();
                }
                break;
            default:
                return;
        }
    }
}
