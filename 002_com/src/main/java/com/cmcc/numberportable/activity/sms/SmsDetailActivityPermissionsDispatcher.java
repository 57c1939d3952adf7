/*
 * Wraps four actions of SmsDetailActivity (loading SMS, opening details, sending and calling)
 * behind runtime permission checks. Each ...WithPermissionCheck method runs its action at once
 * when the permission is held. Otherwise it either gives the activity a PermissionRequest so it
 * can explain first, or asks the system directly. The activity must pass its
 * onRequestPermissionsResult here, where the request code picks the action to resume or the denial
 * callback to call.
 */
package com.cmcc.numberportable.activity.sms;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class SmsDetailActivityPermissionsDispatcher {

  /**
   * The request codes must stay distinct, because onRequestPermissionsResult tells the four flows
   * apart only by them.
   */
  private static final int REQUEST_CALLPHONE = 24;

  private static final int REQUEST_GOTODETAILACTIVITY = 25;

  private static final int REQUEST_LOADSMS = 26;

  private static final int REQUEST_SENDSMS = 27;

  private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  /**
   * Opening details and loading both need READ_SMS but keep separate codes, so a grant resumes the
   * right action.
   */
  private static final String[] PERMISSION_GOTODETAILACTIVITY = new String[] {"android.permission.READ_SMS"};

  private static final String[] PERMISSION_LOADSMS = new String[] {"android.permission.READ_SMS"};

  private static final String[] PERMISSION_SENDSMS = new String[] {"android.permission.SEND_SMS"};

  /**
   * Static helpers only; the class is never instantiated.
   */
  private SmsDetailActivityPermissionsDispatcher() {
  }

  static void loadSmsWithPermissionCheck(SmsDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_LOADSMS)) {
      target.loadSms();
    } else {
      // The system wants a rationale after an earlier plain denial. The PermissionRequest lets the
      // activity explain first and then proceed or cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADSMS)) {
        target.onShowReadSmsRationale(new SmsDetailActivityLoadSmsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_LOADSMS, REQUEST_LOADSMS);
      }
    }
  }

  static void sendSmsWithPermissionCheck(SmsDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_SENDSMS)) {
      target.sendSms();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SENDSMS)) {
        target.onShowSendSmsRationale(new SmsDetailActivitySendSmsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SENDSMS, REQUEST_SENDSMS);
      }
    }
  }

  static void gotoDetailActivityWithPermissionCheck(SmsDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_GOTODETAILACTIVITY)) {
      target.gotoDetailActivity();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTODETAILACTIVITY)) {
        target.onShowReadSmsRationale(new SmsDetailActivityGotoDetailActivityPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GOTODETAILACTIVITY, REQUEST_GOTODETAILACTIVITY);
      }
    }
  }

  static void callPhoneWithPermissionCheck(SmsDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_CALLPHONE)) {
      target.callPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
        target.onCallPhoneRationale(new SmsDetailActivityCallPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
      }
    }
  }

  /**
   * The results are checked as a whole with verifyPermissions. A code not listed here falls to
   * default and is ignored.
   */
  static void onRequestPermissionsResult(SmsDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.callPhone();
        } else {
          // After a denial, a false rationale check means the user chose never to be asked again,
          // so the never-ask callback runs; true means an ordinary denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
            target.onCallPhoneNeverAskAgain();
          } else {
            target.onCallPhonePermissionDenied();
          }
        }
        break;
      case REQUEST_GOTODETAILACTIVITY:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.gotoDetailActivity();
        } else {
          // Both READ_SMS flows share the same denial and never-ask callbacks.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTODETAILACTIVITY)) {
            target.onReadSmsNeverAskAgain();
          } else {
            target.onReadSmsPermissionDenied();
          }
        }
        break;
      case REQUEST_LOADSMS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.loadSms();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADSMS)) {
            target.onReadSmsNeverAskAgain();
          } else {
            target.onReadSmsPermissionDenied();
          }
        }
        break;
      case REQUEST_SENDSMS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.sendSms();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SENDSMS)) {
            target.onSendSmsNeverAskAgain();
          } else {
            target.onSendSmsPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale does not keep it alive. Once the activity has
   * been collected, proceed and cancel do nothing.
   */
  private static final class SmsDetailActivityCallPhonePermissionRequest implements PermissionRequest {
    private final WeakReference<SmsDetailActivity> weakTarget;

    private SmsDetailActivityCallPhonePermissionRequest(SmsDetailActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      SmsDetailActivity target = weakTarget.get();
      if (target == null) return;
      // proceed repeats the system request with the same code, so the answer returns through
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }

    @Override
    public void cancel() {
      SmsDetailActivity target = weakTarget.get();
      if (target == null) return;
      // cancel reports an ordinary denial, never the never-ask case.
      target.onCallPhonePermissionDenied();
    }
  }

  private static final class SmsDetailActivityGotoDetailActivityPermissionRequest implements PermissionRequest {
    private final WeakReference<SmsDetailActivity> weakTarget;

    private SmsDetailActivityGotoDetailActivityPermissionRequest(SmsDetailActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      SmsDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GOTODETAILACTIVITY, REQUEST_GOTODETAILACTIVITY);
    }

    @Override
    public void cancel() {
      SmsDetailActivity target = weakTarget.get();
      if (target == null) return;
      // Opening details reuses the read-SMS denial callback, as loading does.
      target.onReadSmsPermissionDenied();
    }
  }

  private static final class SmsDetailActivityLoadSmsPermissionRequest implements PermissionRequest {
    private final WeakReference<SmsDetailActivity> weakTarget;

    private SmsDetailActivityLoadSmsPermissionRequest(SmsDetailActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      SmsDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_LOADSMS, REQUEST_LOADSMS);
    }

    @Override
    public void cancel() {
      SmsDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.onReadSmsPermissionDenied();
    }
  }

  private static final class SmsDetailActivitySendSmsPermissionRequest implements PermissionRequest {
    private final WeakReference<SmsDetailActivity> weakTarget;

    private SmsDetailActivitySendSmsPermissionRequest(SmsDetailActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      SmsDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SENDSMS, REQUEST_SENDSMS);
    }

    @Override
    public void cancel() {
      SmsDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.onSendSmsPermissionDenied();
    }
  }
}
