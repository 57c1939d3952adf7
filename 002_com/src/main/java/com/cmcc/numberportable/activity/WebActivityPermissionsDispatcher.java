/*
 * Runs WebActivity.showCameraChooser only when the camera permission and both external-storage
 * permissions are held. showCameraChooserWithPermissionCheck calls it at once when all three are
 * granted. Otherwise it gives the activity a rationale request or asks the system directly under
 * request code 29. The activity must pass its permission results to onRequestPermissionsResult,
 * which then shows the chooser or reports the refusal.
 */
package com.cmcc.numberportable.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class WebActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERACHOOSER = 29;

  private static final String[] PERMISSION_SHOWCAMERACHOOSER = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private WebActivityPermissionsDispatcher() {
  }

  static void showCameraChooserWithPermissionCheck(WebActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERACHOOSER)) {
      target.showCameraChooser();
    } else {
      // The rationale path lets the activity explain the request first; the activity then calls
      // proceed or cancel on the request object it receives.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERACHOOSER)) {
        target.onShowRationale(new WebActivityShowCameraChooserPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERACHOOSER, REQUEST_SHOWCAMERACHOOSER);
      }
    }
  }

  static void onRequestPermissionsResult(WebActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERACHOOSER:
      // Every grant result must be granted. After a refusal, a false rationale flag means the user
      // asked not to be prompted again, which leads to onNeverAskAgain rather than
      // onPermissionDenied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCameraChooser();
      } else {
        if (! PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERACHOOSER)) {
          target.onNeverAskAgain();
        } else {
          target.onPermissionDenied();
        }
      }
      break;
      // Results for other request codes are ignored here.
      default:
      break;
    }
  }

  private static final class WebActivityShowCameraChooserPermissionRequest implements PermissionRequest {
    /**
     * The activity is held weakly so a pending rationale does not keep a destroyed activity alive;
     * both callbacks do nothing once it has been collected.
     */
    private final WeakReference<WebActivity> weakTarget;

    private WebActivityShowCameraChooserPermissionRequest(WebActivity target) {
      this.weakTarget = new WeakReference<WebActivity>(target);
    }

    @Override
    public void proceed() {
      WebActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERACHOOSER, REQUEST_SHOWCAMERACHOOSER);
    }

    @Override
    public void cancel() {
      WebActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDenied();
    }
  }
}
