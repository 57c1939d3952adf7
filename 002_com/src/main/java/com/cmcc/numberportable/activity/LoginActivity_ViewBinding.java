/*
 * Connects LoginActivity to its layout and undoes that connection. The constructor looks up each
 * required view in the source view and stores the number and code inputs, two text buttons and the
 * agreement checkbox in the activity's fields. It attaches debouncing click listeners that forward
 * to the activity's click methods, then loads six string resources into the activity. unbind may
 * run once after construction; it clears the view fields and detaches every listener.
 */
package com.cmcc.numberportable.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind finds it null and throws.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept in these six fields only so unbind can detach their listeners,
   * including views that have no field in the activity.
   */
  private View view2131492966;

  private View view2131493032;

  private View view2131493033;

  private View view2131492971;

  private View view2131493034;

  private View view2131493036;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is absent, and the AsType form also throws on the
    // wrong class; the quoted text names the field or method in that error.
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
    target.mEtAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'mEtAuthCode'", EditText.class);
    // One lookup serves both the field and the click method: the raw view is cast for the field
    // and also stored for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'mTvGetAuthCode' and method 'clickGetAuthCode'");
    target.mTvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'mTvGetAuthCode'", TextView.class);
    view2131493032 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls clickGetAuthCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetAuthCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'clickLogin'");
    target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    view2131493033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    target.mCbAgreeAgreementPolicy = Utils.findRequiredViewAsType(source, R.id.cb_agree_agreement_policy, "field 'mCbAgreeAgreementPolicy'", CheckBox.class);
    // Back, one-key login, service agreement and privacy policy bind only a click method, with no
    // field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view2131492966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_key_login, "method 'clickOneKeyLogin'");
    view2131493034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOneKeyLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_service_agreement, "method 'clickUserServiceAgreement'");
    view2131493036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserServiceAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'clickPrivacyPolicy'");
    view2131492971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacyPolicy();
      }
    });
    // Strings are loaded once at bind time; unbind leaves them set on the activity.
    Resources res = source.getContext().getResources();
    target.mStrHint = res.getString(R.string.hint);
    target.mStrNetSet = res.getString(R.string.net_set);
    target.mStrCancel = res.getString(R.string.cancel);
    target.mStrNetUnavailable = res.getString(R.string.net_unavailable);
    target.mStrLoginIng = res.getString(R.string.login_ing);
    target.mStrPleaseWait = res.getString(R.string.please_wait);
  }

  @CallSuper
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five view fields are reset; the string fields keep their values.
    target.mEtNumber = null;
    target.mEtAuthCode = null;
    target.mTvGetAuthCode = null;
    target.mTvLogin = null;
    target.mCbAgreeAgreementPolicy = null;

    // Clearing each listener releases the anonymous listener that holds the activity as target.
    view2131493032.setOnClickListener(null);
    view2131493032 = null;
    view2131493033.setOnClickListener(null);
    view2131493033 = null;
    view2131492966.setOnClickListener(null);
    view2131492966 = null;
    view2131493034.setOnClickListener(null);
    view2131493034 = null;
    view2131493036.setOnClickListener(null);
    view2131493036 = null;
    view2131492971.setOnClickListener(null);
    view2131492971 = null;
  }
}
