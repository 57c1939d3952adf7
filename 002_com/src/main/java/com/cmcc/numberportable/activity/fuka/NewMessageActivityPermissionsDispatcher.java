/*
 * Gates the activity's init on the audio-recording permission. initWithPermissionCheck runs init
 * at once if the permission is held. If the system says a rationale is due, it asks the activity
 * to show one. Otherwise it asks the system directly. The system's answer must then be passed to
 * onRequestPermissionsResult, which runs init or one of two denial callbacks.
 */
package com.cmcc.numberportable.activity.fuka;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class NewMessageActivityPermissionsDispatcher {
    private static final String[] PERMISSION_INIT = new String[]{"android.permission.RECORD_AUDIO"};
    /**
     * Both request paths pass the literal 10, which equals this value and the case handled below.
     */
    private static final int REQUEST_INIT = 10;

    private NewMessageActivityPermissionsDispatcher() {
    }

    static void initWithPermissionCheck(NewMessageActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INIT)) {
            target.init();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INIT)) {
            // The request object lets the activity's rationale UI later either send the system
            // request or report a denial.
            target.onShowRecordAudioRationale(new NewMessageActivityInitPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_INIT, 10);
        }
    }

    /**
     * Any other request code is ignored, so results from the activity's other permission requests
     * fall through with no effect.
     */
    static void onRequestPermissionsResult(NewMessageActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.init();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INIT)) {
                    target.onRecordAudioPermissionDenied();
                    return;
                } else {
                    target.onReadContactsNeverAskAgain();
                    return;
                }
            default:
                return;
        }
    }

    private static final class NewMessageActivityInitPermissionRequest implements PermissionRequest {
        /**
         * The weak reference keeps a pending rationale from holding the activity. proceed and
         * cancel do nothing once the activity is collected.
         */
        private final WeakReference<NewMessageActivity> weakTarget;

        private NewMessageActivityInitPermissionRequest(NewMessageActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            NewMessageActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, NewMessageActivityPermissionsDispatcher.PERMISSION_INIT, 10);
            }
        }

        @Override
        public void cancel() {
            NewMessageActivity target = this.weakTarget.get();
            if (target != null) {
                target.onRecordAudioPermissionDenied();
            }
        }
    }
}
