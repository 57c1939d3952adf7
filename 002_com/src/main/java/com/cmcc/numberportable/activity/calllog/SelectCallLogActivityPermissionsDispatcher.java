/*
 * Runs the two call-log actions of SelectCallLogActivity only after their permissions are granted.
 * Loading needs READ_CALL_LOG and READ_CONTACTS; deleting needs WRITE_CALL_LOG. Each
 * WithPermissionCheck method runs its action at once when the permissions are held. If not, it
 * gives the activity a rationale request or asks the system directly. onRequestPermissionsResult
 * uses the request code to match a result to its action and then runs it or reports the refusal.
 */
package com.cmcc.numberportable.activity.calllog;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class SelectCallLogActivityPermissionsDispatcher {
  /**
   * Codes 17 and 18 must differ, because the result switch uses them alone to tell a delete
   * request from a load request.
   */
  private static final int REQUEST_DELETECALLLOG = 17;

  private static final int REQUEST_LOADCALLLOG = 18;

  private static final String[] PERMISSION_DELETECALLLOG = new String[] {"android.permission.WRITE_CALL_LOG"};

  /**
   * Both permissions must be held; if only one is granted, hasSelfPermissions is false and the
   * whole pair is requested again.
   */
  private static final String[] PERMISSION_LOADCALLLOG = new String[] {"android.permission.READ_CALL_LOG", "android.permission.READ_CONTACTS"};

  private SelectCallLogActivityPermissionsDispatcher() {
  }

  /**
   * With no permission yet and no rationale due, for example on a first run, the system is asked
   * directly under code 18.
   */
  static void loadCallLogWithPermissionCheck(SelectCallLogActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADCALLLOG)) {
      target.loadCallLog();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADCALLLOG)) {
        target.onShowReadCallLogAndContactsRationale(new SelectCallLogActivityLoadCallLogPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_LOADCALLLOG, REQUEST_LOADCALLLOG);
      }
    }
  }

  /**
   * Same flow as loading, but the rationale callback is onShowWriteCallLogRationale and the
   * request uses code 17.
   */
  static void deleteCallLogWithPermissionCheck(SelectCallLogActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DELETECALLLOG)) {
      target.deleteCallLog();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETECALLLOG)) {
        target.onShowWriteCallLogRationale(new SelectCallLogActivityDeleteCallLogPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DELETECALLLOG, REQUEST_DELETECALLLOG);
      }
    }
  }

  /**
   * The activity must pass its onRequestPermissionsResult arguments here, or neither action runs
   * after the user answers the system dialog.
   */
  static void onRequestPermissionsResult(SelectCallLogActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DELETECALLLOG:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.deleteCallLog();
      } else {
        // After a refusal, a false rationale flag means the user asked not to be prompted again,
        // so the never-ask callback runs instead of the denied callback.
        if (! PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETECALLLOG)) {
          target.onWriteCallLogNeverAskAgain();
        } else {
          target.onWriteCallLogPermissionDenied();
        }
      }
      break;
      case REQUEST_LOADCALLLOG:
      // Loading continues only when every result in the array is granted; a refusal of contacts
      // alone counts as a refusal.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.loadCallLog();
      } else {
        if (! PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADCALLLOG)) {
          target.onReadCallLogAndContactsNeverAskAgain();
        } else {
          target.onReadCallLogAndContactsPermissionDenied();
        }
      }
      break;
      // Codes that belong to neither action are ignored.
      default:
      break;
    }
  }

  /**
   * Returned to the activity during the delete rationale. proceed sends the real request with code
   * 17, and cancel reports a plain denial rather than never-ask-again.
   */
  private static final class SelectCallLogActivityDeleteCallLogPermissionRequest implements PermissionRequest {
    /**
     * The activity is held weakly so a pending rationale does not keep it alive; both callbacks do
     * nothing once it has been collected.
     */
    private final WeakReference<SelectCallLogActivity> weakTarget;

    private SelectCallLogActivityDeleteCallLogPermissionRequest(SelectCallLogActivity target) {
      this.weakTarget = new WeakReference<SelectCallLogActivity>(target);
    }

    @Override
    public void proceed() {
      SelectCallLogActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DELETECALLLOG, REQUEST_DELETECALLLOG);
    }

    @Override
    public void cancel() {
      SelectCallLogActivity target = weakTarget.get();
      if (target == null) return;
      target.onWriteCallLogPermissionDenied();
    }
  }

  /**
   * The load counterpart: proceed asks for both read permissions under code 18, and cancel calls
   * onReadCallLogAndContactsPermissionDenied.
   */
  private static final class SelectCallLogActivityLoadCallLogPermissionRequest implements PermissionRequest {
    private final WeakReference<SelectCallLogActivity> weakTarget;

    private SelectCallLogActivityLoadCallLogPermissionRequest(SelectCallLogActivity target) {
      this.weakTarget = new WeakReference<SelectCallLogActivity>(target);
    }

    @Override
    public void proceed() {
      SelectCallLogActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_LOADCALLLOG, REQUEST_LOADCALLLOG);
    }

    @Override
    public void cancel() {
      SelectCallLogActivity target = weakTarget.get();
      if (target == null) return;
      target.onReadCallLogAndContactsPermissionDenied();
    }
  }
}
