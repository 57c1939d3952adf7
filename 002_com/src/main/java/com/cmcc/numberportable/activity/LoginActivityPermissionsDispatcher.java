/*
 * Gates the activity's one-key login behind the READ_PHONE_STATE runtime permission. Callers start
 * with oneKeyLoginWithPermissionCheck, and the activity must pass its permission results to
 * onRequestPermissionsResult. Request code 6 ties the system's answer back to this flow, which
 * then leads to login, denial handling or never-ask handling.
 */
package com.cmcc.numberportable.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class LoginActivityPermissionsDispatcher {

  private static final int REQUEST_ONEKEYLOGIN = 6;

  private static final String[] PERMISSION_ONEKEYLOGIN = new String[] {
      Manifest.permission.READ_PHONE_STATE

  };

  private LoginActivityPermissionsDispatcher() {
  }

  /**
   * If the permission is already granted, oneKeyLogin runs at once. Otherwise the activity either
   * gets a request object so it can show a rationale first, or the system dialog is shown
   * directly.
   */
  static void oneKeyLoginWithPermissionCheck(LoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONEKEYLOGIN)) {
      target.oneKeyLogin();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONEKEYLOGIN)) {
        target.onShowRationale(new LoginActivityOneKeyLoginPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONEKEYLOGIN, REQUEST_ONEKEYLOGIN);
      }
    }
  }

  /**
   * Results under any other request code are ignored. A refusal after which no rationale should be
   * shown means the user chose not to be asked again, so onNeverAskAgain runs instead of
   * onPermissionDenied.
   */
  static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONEKEYLOGIN:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.oneKeyLogin();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONEKEYLOGIN)) {
            target.onNeverAskAgain();
          } else {
            target.onPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Keeps only a weak link to the activity, so a pending rationale does not hold it in memory.
   * Once the activity is gone, proceed and cancel do nothing.
   */
  private static final class LoginActivityOneKeyLoginPermissionRequest implements PermissionRequest {
    private final WeakReference<LoginActivity> weakTarget;

    private LoginActivityOneKeyLoginPermissionRequest(LoginActivity target) {
      this.weakTarget = new WeakReference<LoginActivity>(target);
    }

    @Override
    public void proceed() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONEKEYLOGIN, REQUEST_ONEKEYLOGIN);
    }

    @Override
    public void cancel() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDenied();
    }
  }
}
